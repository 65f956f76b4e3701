package com.talvevik.sprinkler.core.xml;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the configuration parsers: collects the text of the current element and parses a file
 * with the JDK's SAX parser, handing back what the subclass built.
 */
public abstract class AbstractSAXParser extends DefaultHandler {

	/**
	 * SAX may deliver one element's text in several characters calls, so it is collected here.
	 * Subclasses must call resetTagData at each element start, or text from earlier elements runs
	 * into the next.
	 */
	private final StringBuilder tagData = new StringBuilder();

	/**
	 * Parses the file with this handler and returns getObject().
	 * @param _file XML file to parse
	 * @return the object built from the file
	 * @throws SAXParserException on any read or parse failure
	 */
	public Object parse(File _file) throws SAXParserException {
		try {
			// Each call makes a new parser but reuses this handler, so state built by an earlier
			// parse stays unless the subclass clears it.
			SAXParserFactory.newInstance().newSAXParser().parse(_file, this);
		} catch (Exception e) {
			// Read, parser setup and parse errors alike are wrapped with the file name.
			throw new SAXParserException("Unable to parse " + _file, e);
		}
		// Reached only when parsing succeeded.
		return getObject();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		tagData.append(ch, start, length);
	}

	protected void resetTagData() {
		tagData.setLength(0);
	}

	protected String getTagData() {
		return tagData.toString();
	}

	/**
	 * @return the object the parser builds
	 */
	public abstract Object getObject();
}
