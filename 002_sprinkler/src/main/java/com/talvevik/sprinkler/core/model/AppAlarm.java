/*
 * One alarm definition: id, severity, message template with optional diagnosis and solution text,
 * module and application names, an id range start, and the ordered connector ids that events of
 * this alarm go to. The second constructor uses the alarm's own comma-separated order when one is
 * given and otherwise falls back to the module's array. getConnectionOrder reads that order by
 * 1-based position, and toXMLString writes the alarm back with its text escaped.
 */
package com.talvevik.sprinkler.core.model;

import java.io.Serializable;
import java.util.Arrays;

public class AppAlarm implements Serializable {
    private static final long serialVersionUID = 7472601096517909798L;
    private final Integer id;
    private final Integer severity;   
    private int[] connectorOrder;   
    private final String message;    
    private final String diagnose;
    private final String solution;
    
    private final String moduleName;
    private final String appName;
    
    /**
     * Only stored, read and written to XML here.
     */
    private int idRangeStartsWith;

    public int getIdRangeStartsWith() {
		return idRangeStartsWith;
	}

	public void setIdRangeStartsWith(int idRangeStartsWith) {
		this.idRangeStartsWith = idRangeStartsWith;
	}

	/**
	 * Keeps the given array reference as it is.
	 */
	public AppAlarm(Integer id, Integer severity, int[] connectorOrder, String message,
			String diagnose, String solution, String moduleName, String appName,int idRangeStartsWith) {
		super();
		this.id = id;
		this.severity = severity;
		this.connectorOrder = connectorOrder;
		this.message = message;
		this.diagnose = diagnose;
		this.solution = solution;
		this.moduleName = moduleName;
		this.appName = appName;
		this.idRangeStartsWith = idRangeStartsWith;
	}

    
    public AppAlarm(Integer _id, Integer _severity, String _appName, String _moduleName, String _message, final String _diag,  final String _solution, final String _logAlarmConnectorOrder, int [] _moduleconnectorOrder, int _idRangeStartsWith) {
    	id = _id;
    	severity = _severity;
		appName = _appName;
		moduleName = _moduleName;
		message = _message;
		diagnose = _diag;
		solution = _solution;
		idRangeStartsWith = _idRangeStartsWith;
		// Example: "3,1" becomes {3, 1}; null leaves the module's array in use, shared by
		// reference.
		if (_logAlarmConnectorOrder == null)
			connectorOrder = _moduleconnectorOrder;
		else
			setConnectorOrder(_logAlarmConnectorOrder);
	}
    
    public void setConnectorOrder(int[] _order) {
    	connectorOrder = _order;
    }

    public void setConnectorOrder(String _logAlarmConnectorOrder) {
    	// Pieces are not trimmed, so "1, 2" throws NumberFormatException on " 2", and an empty
    	// string throws on "". Example: "1,4,2" gives {1, 4, 2}.
    	String[] array = _logAlarmConnectorOrder.split(",");
		connectorOrder = new int[array.length];
    	for (int x = 0; x < array.length; x++) {
			connectorOrder[x] = Integer.parseInt(array[x]);
		}
    }
    
    public int getConnectionOrderSize() {
       // If no order was supplied by either source, connectorOrder is null and this throws
       // NullPointerException.
       return connectorOrder.length;
    }
    // _index is 1-based; returns -1 when out of range
    public int getConnectionOrder(int _index) {
        // Example: with order {3, 1}, index 1 gives 3, index 2 gives 1, and 0 or 3 give -1.
        if (_index < 1 || _index > connectorOrder.length)
            return -1;
        
        return connectorOrder[_index - 1];
    }

    public Integer getId() {
        return id;
    }

    public Integer getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public String getSolution() {
        return solution;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getAppName() {
        return this.appName;
    }
    
    public String toXMLString() {
        StringBuilder buf = new StringBuilder();        
        buf.append("<AppAlarm id=\"");
        buf.append(this.id);
        buf.append("\" severity=\"");
        buf.append(this.severity);
        buf.append("\" connectorOrder=\"");
        // Example: {3, 1} is written as "3, 1", with a space after the comma; a null array is
        // written as "null".
        buf.append(Arrays.toString(connectorOrder).replace("[", "").replace("]", ""));
        buf.append("\" idRangeStartsWith=\"");
        buf.append(this.idRangeStartsWith);
        buf.append("\">\n");
        buf.append("<message>");
        buf.append(escapeXml(this.message));
        buf.append("</message>\n");
        // Diagnosis and solution elements are left out when null, while the message is always
        // written.
        if (diagnose != null) {
            buf.append("<diag>");
            buf.append(escapeXml(this.diagnose));
            buf.append("</diag>\n");
        }
        if (solution != null) {
            buf.append("<solution>");
            buf.append(escapeXml(this.solution));
            buf.append("</solution>\n");
        }
        buf.append("</AppAlarm>\n");
        return(buf.toString());
    }

	public int[] getConnectorOrder() {
		return connectorOrder;
	}

    /**
     * Escapes the characters that XML text cannot hold as they are; null is written as null.
     */
    public static String escapeXml(String text) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again. Example: "a<b&c" becomes "a&lt;b&amp;c".
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    
}
