package com.talvevik.sprinkler.core.xml;

/**
 * SAX parser exception during configuration file loading
 */
public class SAXParserException extends Exception{

    public SAXParserException(String _mesg) {
        super(_mesg);
    }

    /**
     * This keeps the underlying cause for stack traces.
     */
    public SAXParserException(String _mesg, Throwable _throw) {
        super(_mesg,_throw);
    }
}
