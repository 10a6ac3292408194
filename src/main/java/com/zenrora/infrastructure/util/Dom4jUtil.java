/*
 * Turns XML from a file path, a stream or a string into a dom4j Document, always through a reader
 * that refuses external entities and external DTDs. The other helpers work on such documents: an
 * XPath lookup for one node's text, a flat map of the root's children, and re-serialization as
 * compact or indented UTF-8 text.
 */
package com.zenrora.infrastructure.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * dom解析和构造
 *
 */
public class Dom4jUtil {

    /**
     * 创建不加载外部实体的解析器
     */
    private static SAXReader createReader() throws DocumentException {
        // A new reader is made per call, so parses never share reader state.
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        return reader;
    }

    /**
     * 根据xmlfile返回xml流
     * @param xmlfilepath
     * @return
     * @throws DocumentException
     */
    public static Document xmlFileToXMLDocument(String xmlfilepath)
            throws DocumentException {
        return createReader().read(new File(xmlfilepath));
    }

    public static Document xmlFileToXMLDocument(InputStream input) throws DocumentException {
        return createReader().read(input);
    }

    /**
     * 根据xml字符串返回xml流
     * @param xmlStr
     * @return
     */
    public static Document strToXMLDocment(String xmlStr)
            throws DocumentException {
        return createReader().read(new StringReader(xmlStr));
    }

    /**
     * 创建空XML
     * @return
     */
    public static Document createDocument() {
        return DocumentHelper.createDocument();
    }

    /**
     * 根据xml流返回字符串
     * @param document
     * @return
     */
    public static String XMLDocumentToStr(Document document) {

        return document.asXML();
    }

    /**
     *
     *@Description:  根据xpath返回节点text
     *@param xml
     *@param xpath
     *@return 无匹配节点时为 null
     */
    public static String selectSingleNodeText(String xml,String xpath) throws DocumentException{
        Document doc = strToXMLDocment(xml);
        // Only the first match is used; when nothing matches, the result is null rather than an
        // exception.
        Node node = doc.selectSingleNode(xpath);
        return null == node ? null : node.getText();
    }

    /**
     * 根据返回参数xml生成map
     * @param document
     * @return
     */
    public static Map buildMap(Document document) {
        Map map = new HashMap();
        Element root = document.getRootElement();
        // Only direct children of the root are visited; deeper elements are not walked.
        Iterator it = root.elementIterator();
        while(it.hasNext()){
            Element ele = (Element)it.next();
            // getTextTrim covers only the element's own text, so a child that holds only
            // subelements or whitespace is skipped. A later child with the same name overwrites an
            // earlier one: children a with " 1 ", b empty and a with "2" give {a=2}.
            if(!"".equals(ele.getTextTrim())){
                map.put(ele.getName(), ele.getTextTrim());
            }
        }
        return map;
    }

    public static String format(String xml,boolean isCompact) throws IOException, DocumentException {
        Document document =  strToXMLDocment(xml);
        OutputFormat format = isCompact? OutputFormat.createCompactFormat() :OutputFormat.createPrettyPrint();
        // Sets the encoding written in the XML declaration.
        format.setEncoding("UTF-8");
        StringWriter stringWriter = new StringWriter();
        XMLWriter writer = new XMLWriter(stringWriter ,format);
        writer.write(document);
        // The writer is flushed before the buffer is read so that all written text is in it.
        writer.flush();
        String formattedXml = stringWriter.getBuffer().toString();
        writer.close();
        return formattedXml;

    }
}
