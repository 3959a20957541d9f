/*
 * Property handler mapping that can register an existing handler under another name; the old name
 * stays mapped and unknown names are ignored.
 */
package com.selriria.common.net.xmlrpc.server;

import org.apache.xmlrpc.server.PropertyHandlerMapping;

public class SimpleHandlerMapping extends PropertyHandlerMapping {

    public void renameHandler(String oldName, String newName) {
        Object method = handlerMap.get(oldName);
        if (method != null) {
            handlerMap.put(newName, method);
        }
    }
}
