package com.talvevik.sprinkler;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes the two XML files the logger reads, in the form its SAX parsers read, and waits for what
 * the connectors write.
 */
public final class TestConf {

	/**
	 * The index is the severity number and the id is the upper-case label, e.g. 2 gives id INFO
	 * and label Info.
	 */
	private static final String[] LABELS = { "Debug", "Trace", "Info", "Warning", "Critical", "Fatal" };

	public static File config(File dir, int queueType, String... connectors) throws IOException {
		// Queue size is fixed at 100 and refresh at 10 seconds; only the queue type varies.
		StringBuilder xml = new StringBuilder("<AppLogConfig><LoggingProperties><eventQueueType value=\"")
				.append(queueType).append("\"/><eventQueueSize value=\"100\"/>")
				.append("<refresh timeUnit=\"seconds\">10</refresh><eventSeverity><map>");
		for (int i = 0; i < LABELS.length; i++) {
			xml.append("<property name=\"").append(i).append("\" id=\"").append(LABELS[i].toUpperCase()).append("\">")
					.append(LABELS[i]).append("</property>");
		}
		xml.append("</map></eventSeverity></LoggingProperties><connectors>");
		// Fragments from connector or fileConnector, written in the order given.
		for (String connector : connectors) {
			xml.append(connector);
		}
		return write(new File(dir, "appLogConfig.xml"), xml.append("</connectors></AppLogConfig>").toString());
	}

	/**
	 * @param attributes name, value, name, value ...
	 */
	public static String connector(int cid, int level, boolean enable, String className, String id, String... attributes) {
		// id serves both as the id attribute and as the name text.
		StringBuilder xml = new StringBuilder("<connector cid=\"" + cid + "\" logLevel=\"" + level + "\"><name enable=\""
				+ enable + "\" class=\"" + className + "\" id=\"" + id + "\">" + id + "</name><map>");
		// Read in pairs, so an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < attributes.length; i += 2) {
			xml.append("<attribute name=\"").append(attributes[i]).append("\">").append(attributes[i + 1]).append("</attribute>");
		}
		return xml.append("</map></connector>").toString();
	}

	/**
	 * A file connector writing to dir, flushing every second and rolling over daily; a later
	 * attribute of the same name replaces the default.
	 */
	public static String fileConnector(int cid, int level, boolean enable, File dir, String... attributes) {
		// Eleven name/value pairs. output.path ends with the separator, so file names are appended
		// directly; one override gives 24 strings.
		String[] defaults = { "output.path", dir.getPath() + File.separator, "backup.path", new File(dir, "backup").getPath(),
				"buffer.size", "8192", "flush.period", "1", "file.rollover.policy", "0", "file.rollover.time", "1",
				"file.rollover.time.unit", "DAYS", "file.rollover.size", "10", "file.rollover.size.unit", "MB",
				"backup.date.pattern", "yyyyMMddHHmmssSSS", "backup.keep.last.x.files", "5" };
		String[] all = new String[defaults.length + attributes.length];
		System.arraycopy(defaults, 0, all, 0, defaults.length);
		System.arraycopy(attributes, 0, all, defaults.length, attributes.length);
		// The id is "file" followed by cid, e.g. cid 3 gives file3.
		return connector(cid, level, enable, "com.talvevik.sprinkler.connectors.file.FileConnector", "file" + cid, all);
	}

	/**
	 * The alarm file: the given alarms in module "core" (severity 2) of business component "app".
	 */
	public static File alarms(File dir, String moduleOrder, String... alarms) throws IOException {
		// moduleOrder is the order used by every alarm that gives none of its own.
		return write(new File(dir, "appLogAlarm.xml"), "<AppAlarms><BusinessComponent name=\"app\"><LogModule name=\"core\" severity=\"2\" connectorOrder=\""
				+ moduleOrder + "\">" + String.join("", alarms) + "</LogModule></BusinessComponent></AppAlarms>");
	}

	/**
	 * An alarm with its own severity; a null order takes the module's.
	 */
	public static String alarm(int id, int severity, String order, String message) {
		// A null order leaves out the connectorOrder attribute.
		return "<AppAlarm id=\"" + id + "\" severity=\"" + severity + "\"" + (order == null ? "" : " connectorOrder=\"" + order + "\"")
				+ "><message>" + message + "</message></AppAlarm>";
	}

	/**
	 * Waits up to 20 seconds for the file to hold the text.
	 * @return the file's content
	 */
	public static String waitFor(File file, String text) throws Exception {
		// 200 tries 100 ms apart make the 20 seconds. A missing file counts as empty, so the loop
		// also waits for the file to appear.
		for (int i = 0; i < 200; i++) {
			String content = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
			if (content.contains(text)) {
				return content;
			}
			Thread.sleep(100);
		}
		// fail throws, so the return below it is never reached.
		fail(file + " never held " + text);
		return null;
	}

	private static File write(File file, String xml) throws IOException {
		// Puts the XML declaration in front of the content.
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes());
		return file;
	}
}
