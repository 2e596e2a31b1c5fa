/*
 * Parses version XML with a SAX parser into the Msg_Version built by XMLContentHandler, never
 * returning null.
 */
package com.ixnotix.utils;

import com.ixnotix.bean.Msg_Version;

import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 版本信息XML解析
 */
public class XMLUtil {

	private XMLUtil() {
	}

	/**
	 * 解析失败或为空时返回空的Msg_Version
	 */
	public static Msg_Version readXML(String xml) {
		XMLContentHandler handler = new XMLContentHandler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// XMLContentHandler按localName匹配，需要命名空间处理
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			// A null string or malformed XML throws into the catch below, after which whatever
			// entity the handler holds is still returned.
			parser.parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Msg_Version version = handler.getEntity();
		return version == null ? new Msg_Version() : version;
	}
}
