package com.ls.httpclient;

import org.xml.sax.ContentHandler;

/**
 * SAX handler of a reply that hands on what it parsed.
 */
public interface XContentHandler extends ContentHandler {
	Object getResult();
}
