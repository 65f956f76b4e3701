/*
 * Named group of LogModule entries keyed by string. toXMLString wraps the XML of each module in a
 * BusinessComponent element, in HashMap iteration order.
 */
package com.talvevik.sprinkler.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BusinessComponent implements Serializable {
    private static final long serialVersionUID = 9198554647053109791L;
    private String name;
    private HashMap<String, LogModule> logModule;

    public BusinessComponent(String _name) {
        this.name = _name;
        // The capacity of 5 only sizes the map; more modules can still be added.
        logModule = new HashMap<>(5);
    }

    public void addLogModule(String _key, LogModule _logModule) {

        // Adding with an existing key replaces the earlier module.
        logModule.put(_key, _logModule);
    }

    public LogModule getLogModule(String _key) {

        return logModule.get(_key);
    }

    public String getName() {
        return name;
    }

    public String toXMLString() {
        StringBuffer buf = new StringBuffer();

        buf.append("<BusinessComponent name=\"");
        buf.append(name);
        buf.append("\">\n");
        for (Map.Entry<String, LogModule> entry : logModule.entrySet()) {
            buf.append(entry.getValue().toXMLString());
        }
        buf.append("</BusinessComponent>\n");
        return (buf.toString());
    }
}
