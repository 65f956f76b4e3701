package com.talvevik.sprinkler.core.xml;

import com.talvevik.sprinkler.core.config.AppLogConfig;
import com.talvevik.sprinkler.core.config.LogConnectorConfig;
import com.talvevik.sprinkler.core.config.LogProperties;
import com.talvevik.sprinkler.core.model.EventSeverity;
import com.talvevik.sprinkler.core.model.SystemConnectorProperties;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 *Parses XML configuration information for different properties 
 *Groups them and maintains proper structure of it 
 */
public class LogConfigSAXParser extends AbstractSAXParser{

    private LogProperties loggingProperties;
    private LogConnectorConfig connector;
    private AppLogConfig appLogConfig;
    private String attributeName;
    private int logLevel;
    private int cid;
    private boolean systemDefined;
    /**
     * severity is -1 when a property tag omits or mangles its name.
     */
    int severity = -1;
    String severityId = "";
    boolean isLogEventLevel;

    public LogConfigSAXParser(ArrayList<SystemConnectorProperties> _lstSysConProp) {
        // One AppLogConfig is reused by every parse, so connectors and files from earlier parses
        // accumulate.
        appLogConfig = new AppLogConfig();
        this.appLogConfig.setSystemConnnectorExternalProerties(_lstSysConProp);
    }

    /**
     * Builds the structure of properties and connectors from start tags
     * @param uri uri that passed by the calling component
     * @param localName local name of the qualified name that passed by the calling component
     * @param qName qualified name that passed by the calling component
     * @param attributes attributes associated with qualified name
     * @exception SAXException SAX related error while uses default handler
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
        resetTagData();
        if(qName.equalsIgnoreCase("LoggingProperties")){
            loggingProperties = appLogConfig.getLogginProperties();
        }
        else if(qName.equalsIgnoreCase("eventQueueType")){
            // A missing or non-numeric value throws NumberFormatException, which aborts the parse.
            loggingProperties.setEventQueueType(Integer.parseInt(attributes.getValue("value")));
        }
        // This is a separate if, not an else-if, so each tag is checked by two chains. That is
        // harmless because the names differ.
        if(qName.equalsIgnoreCase("eventQueueSize")){
            loggingProperties.setEventQueueSize(Integer.parseInt(attributes.getValue("value")));
        }
        else if(qName.equalsIgnoreCase("refresh")){
            loggingProperties.setLogPropRefreshUnit(attributes.getValue("timeUnit"));
        }
        else if(qName.equalsIgnoreCase("property")){
           try{
                severity = Integer.parseInt(attributes.getValue("name"));
            }catch(Exception e){severity = -1;}
           try{ 
                severityId = attributes.getValue("id");
            }catch(Exception e){}
        }
        else if(qName.equalsIgnoreCase("connector")){
            // logLevel and cid reset to -1 for each connector; systemDefined is false when missing,
            // because parseBoolean returns false on null.
            logLevel = -1;
            cid = -1;
            try{
                logLevel = Integer.parseInt(attributes.getValue("logLevel"));
            }catch(Exception ignored){}
            try{
                cid = Integer.parseInt(attributes.getValue("cid"));
            }catch(Exception ignored){}
            try{
                systemDefined = Boolean.parseBoolean(attributes.getValue("systemDefined"));
            }catch(Exception ignored){systemDefined = false;}
        }
        else if(qName.equalsIgnoreCase("name")){
           // This uses the cid, logLevel and systemDefined values from the enclosing connector
           // tag. The name tag must therefore come inside the connector element.
           connector = new LogConnectorConfig(cid, attributes.getValue("id"),
                   attributes.getValue("class"), logLevel,systemDefined); 
           connector.setEnable(Boolean.parseBoolean(attributes.getValue("enable")));
           // The name tag's "isSystemDefined", when present, overrides the connector tag's value.
           if(attributes.getValue("isSystemDefined") != null)
               connector.setSystemDefined(Boolean.parseBoolean(attributes.getValue("isSystemDefined")));
        }
        else if(qName.equalsIgnoreCase("attribute")){
            attributeName = attributes.getValue("name");
        }
        else if(qName.equalsIgnoreCase("datatype")){
           // The type attribute is required, since a null value throws on toLowerCase.
           connector.addDataType(attributes.getValue("type").toLowerCase()
                   ,attributes.getValue("dbtype"));
           // A missing default gives "NULL".
           String defaultValue = "NULL";
           try{
            if(attributes.getValue("default") != null)
                defaultValue = attributes.getValue("default");
           }catch(Exception ignore){}
           connector.addDataTypeDefaultValue(attributes.getValue("type").toLowerCase(),defaultValue);
        }
    }

    /**
     * Finds the end tag of element
     * @param uri uri that passed by the calling component
     * @param localName local name of the qualified name that passed by the calling component
     * @param qName qualified name that passed by the calling component
     * @exception SAXException SAX related error while uses default handler
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        final String dataValue = getTagData();
        
        if(qName.equalsIgnoreCase("refresh")){
            // The refresh element's text must be a long value. Surrounding whitespace makes
            // parsing fail.
            loggingProperties.setLogPropRefresh(Long.parseLong(dataValue));
        }
        else if(qName.equalsIgnoreCase("fileName")){
            loggingProperties.addLogFile(dataValue);
        }
        else if(qName.equalsIgnoreCase("property")){
            EventSeverity eventSeverity = new EventSeverity(severity, severityId, dataValue);
            loggingProperties.addSeverity(severity, eventSeverity);
        }
        else if(qName.equalsIgnoreCase("name")){
            connector.setName(dataValue);
        }
        else if(qName.equalsIgnoreCase("attribute")){
            connector.addProperty(attributeName, dataValue);
        }
        else if(qName.equalsIgnoreCase("connector")){
            // Connectors are keyed by id, so a duplicate id replaces the earlier connector.
            appLogConfig.addConnector(connector.getId(), connector);
        }
        
    }

    /**
     * Returns the value of appLogConfig object
     * @return value of appLogConfig Object
     */
    @Override
    public Object getObject() {
        return appLogConfig;
    }

}
