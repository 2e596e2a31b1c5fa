/*
 * A SAX handler that fills one Msg_Version from an XML document, taking the text of the version,
 * exversion, description, exdescription and apkurl elements. startDocument creates a fresh entity,
 * startElement records the current tag and clears the text buffer, characters stores the text, and
 * endElement clears the tag so text between elements is ignored. Read getEntity after parsing
 * finishes.
 */
package com.ixnotix.utils;

import com.ixnotix.bean.Msg_Version;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {

    private String tagName = null;

    private final StringBuilder text = new StringBuilder();

    private Msg_Version entity;

    public Msg_Version getEntity() {
        return entity;
    }

    @Override
    public void startDocument() throws SAXException {

        entity = new Msg_Version();
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        tagName = localName;
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        if (tagName != null) {
            // The parser may deliver an element's text in several chunks; each chunk is appended
            // and the setter is called again with the text so far, so the last call leaves the
            // complete value.
            String data = text.append(ch, start, length).toString();
            if (tagName.equals("version"))
                entity.setVersion(data);
            else if (tagName.equals("exversion"))
                entity.setExversion(data);
            else if (tagName.equals("description"))
                entity.setDescription(data);
            else if (tagName.equals("exdescription"))
                entity.setExdescription(data);
            else if (tagName.equals("apkurl"))
                entity.setApkurl(data);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        tagName = null;
    }

}
