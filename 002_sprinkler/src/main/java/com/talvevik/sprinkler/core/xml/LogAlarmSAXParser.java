/*
 * Builds an AppAlarms tree from alarm XML as SAX events arrive, keeping the current component,
 * module and alarm fields in instance fields between callbacks. Start tags open objects and read
 * attributes, while message, diag and solution text is captured at their end tags. Each closing
 * tag files the finished object into its parent: alarms into the current module and into
 * appAlarms, modules into the current component, and components into appAlarms. So each AppAlarm
 * must sit inside a LogModule, which must sit inside a BusinessComponent.
 */
package com.talvevik.sprinkler.core.xml;

import com.talvevik.sprinkler.core.model.AppAlarm;
import com.talvevik.sprinkler.core.model.AppAlarms;
import com.talvevik.sprinkler.core.model.BusinessComponent;
import com.talvevik.sprinkler.core.model.LogModule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses metadata information for business component log alaram
 */
public class LogAlarmSAXParser extends AbstractSAXParser{

    private BusinessComponent businessComponent;
    private LogModule logModule;
    private final AppAlarms appAlarms;
    private AppAlarm appAlarm;

    private int id;
    private int severity;
    private String logAlarmConnectorOrder;
    private String connectorOrder;
    private int connectorOrderSize;
    private String message, diag, solution;
    private int idRangeStartsWith;

    public LogAlarmSAXParser() {
        this(4);
    }

    public LogAlarmSAXParser(int _size) {
        // A zero or negative size falls back to 4, the same value the no-argument constructor
        // passes.
        connectorOrderSize = _size >0 ? _size : 4;
        appAlarms = new AppAlarms();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        resetTagData();
        if (qName.equalsIgnoreCase("BusinessComponent")) {
            businessComponent = new BusinessComponent(attributes.getValue("name"));
        } else if (qName.equalsIgnoreCase("LogModule")) {
            // A missing or non-numeric severity leaves -1 on the module, since Integer.parseInt
            // throws on null.
            int severity = -1;
            try{
                severity = Integer.parseInt(attributes.getValue("severity"));
            }catch(Exception ignore){}
            logModule = new LogModule(attributes.getValue("name"),severity);
            // A value such as "2,1" gives the order [2,1]; with "1,x,3" the error is swallowed
            // inside LogModule, leaving [1,0,0], and a missing attribute leaves the order null.
            logModule.setConnectorOrders(attributes.getValue("connectorOrder"));
        } else if (qName.equalsIgnoreCase("AppAlarm")) {
            id = -1;
            message = diag = solution = null;
            // The alarm inherits its module's severity unless its own severity attribute parses.
            severity = logModule.getSeverity();
            try{
                id = Integer.parseInt(attributes.getValue("id"));
            }catch(Exception ignore){}
            try{
                severity = Integer.parseInt(attributes.getValue("severity"));
            }catch(Exception ignore){}
            try{
                // getValue returns null for a missing attribute instead of throwing, so an alarm
                // without connectorOrder stores null here rather than the previous alarm's value.
                logAlarmConnectorOrder = attributes.getValue("connectorOrder");
            }catch(Exception ignore){}
            
            try{
                // The attribute AppAlarm.toXMLString writes; when it is missing or not a number
                // this keeps the previous alarm's value.
                idRangeStartsWith = Integer.parseInt(attributes.getValue("idRangeStartsWith"));
            }catch(Exception ignore){}
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        final String dataValue = getTagData();
        if(qName.equalsIgnoreCase("BusinessComponent")){
            appAlarms.addLogApp(businessComponent.getName(), businessComponent);
        }else if(qName.equalsIgnoreCase("LogModule")){
            businessComponent.addLogModule(logModule.getName(), logModule);
        }else if(qName.equalsIgnoreCase("message")){
            // Text elements are kept until the enclosing AppAlarm closes; startElement for
            // AppAlarm resets them to null, so a missing one stays null.
            message = dataValue;
        }else if(qName.equalsIgnoreCase("diag")){
            diag = dataValue;
        }else if(qName.equalsIgnoreCase("solution")){
            solution = dataValue;
        }else if(qName.equalsIgnoreCase("AppAlarm")){
            // Alarms with the same id replace the earlier one in the module's HashMap, and every
            // alarm with a missing id shares key -1.
            appAlarm = new AppAlarm(id,severity, businessComponent.getName() ,logModule.getName() ,message ,
                    diag ,solution ,logAlarmConnectorOrder, logModule.getConnectorOrder(),idRangeStartsWith);
            logModule.addLogAlaram(appAlarm.getId(), appAlarm);
            appAlarms.addLogAlarm(appAlarm.getId(), appAlarm);
        }
    }

    @Override
    public Object getObject() {
        // The field is final and set once in the constructor, so every call returns the same
        // AppAlarms object.
        return appAlarms;
    }
}
