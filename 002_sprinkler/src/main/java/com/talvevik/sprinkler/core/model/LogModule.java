package com.talvevik.sprinkler.core.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores business component's log alaram information.
 */
public class LogModule implements Serializable{

    private static final long serialVersionUID = -1410596310362002815L;

    private final String name;
    private final Integer severity;
    private HashMap<Integer, AppAlarm> appAlarm;
    private int[] connectorOrder;

    /**
     * The severity is boxed to Integer on store. A value of -1 is what LogAlarmSAXParser passes
     * when the attribute is absent or not a number.
     */
    public LogModule(String _name, int _severity) {
        this.name = _name;
        this.severity = _severity;
        // Alarms are keyed by alarm id, so adding a second alarm with the same id replaces the
        // first one.
        appAlarm = new HashMap<>(5);
    }

    /**
     * Stores log alarm
     * @param _key unique log alarm id
     * @param _logAlarm log alaram instance
     */
    public void addLogAlaram(Integer _key, AppAlarm _logAlarm){
        appAlarm.put(_key, _logAlarm);
    }

    /**
     * Retrieves log alarm
     * @param _key log alarm unique id
     * @return log alaram
     */
    public AppAlarm getLogAlarm(Integer _key){
        return appAlarm.get(_key);
    }

    /**
     * Sets order for log event to be processed
     * @param _value log alaram order separated by commas
     */
    public void setConnectorOrders(String _value){
        try{
            // A null argument throws here, and the catch below swallows it. A non-number entry
            // such as "1,a" also lands in the catch, leaving an array whose remaining slots stay
            // 0. For example, "2,1,3" gives {2,1,3}.
            String[] array = _value.split(",");
            connectorOrder = new int[array.length];
            for(int x=0; x< array.length; x++){
                connectorOrder[x] = Integer.parseInt(array[x]);
            }
        }catch(Exception e){
        }
    }

    /**
     * Stores order of log event
     * @param _index array index
     * @param _value log event order
     */
    public void addConnectorOrder(int _index, int _value){
        // This needs setConnectorOrders to have run first. The index must fall inside the length
        // that the parsed string fixed.
        this.connectorOrder[_index] = _value;
    }

    /**
     * Retrieves order of single connector
     * @param _index order location
     * @return order information
     */
    public int getConnectorOrder(int _index){
        return this.connectorOrder[_index];
    }

    /**
     * Retrieves order of all connectors
     * @return array of connectors order
     */
    public int[] getConnectorOrder(){
        // This returns the internal array itself, so callers that write to it change this module.
        return this.connectorOrder;
    }

    /**
     * Retrieves log module name
     * @return log module name
     */
    public String getName() {
        return name;
    }

    /**
     * Generates metadata in XML format
     * @return log module information as XML string
     */
    public String toXMLString(){
        StringBuilder buf = new StringBuilder();
        buf.append("<LogModule name=\"");buf.append(name);buf.append("\" severity=\"");buf.append(getSeverity());
        // Arrays.toString on {2,1,3} gives "[2, 1, 3]", which is written as "2, 1, 3". An unset
        // array prints as "null".
        buf.append("\" connectorOrder=\"");buf.append(Arrays.toString(connectorOrder).replace("[","").replace("]", ""));
        buf.append("\">\n");
        // HashMap iteration order is not defined, so the order of alarms in the XML output can
        // vary.
        for(Map.Entry<Integer, AppAlarm> entry : appAlarm.entrySet()){
            buf.append(entry.getValue().toXMLString());
        }
        buf.append("</LogModule>\n");
        return buf.toString();
    }

    /**
     * Retrieves log module level
     * @return log module level
     */
    public Integer getSeverity() {
        return severity;
    }
}
