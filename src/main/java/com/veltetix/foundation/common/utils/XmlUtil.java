/*
 * Parses an XML text with dom4j's SAXReader and prints, for each direct child of the root element,
 * its attribute count, name and the ID, Name, FromElementID and ToElementID attributes. main feeds
 * it a sample workflow document of routes and nodes. DOCTYPE declarations are disabled before
 * reading, and parse or feature errors are printed as stack traces rather than thrown.
 */
package com.veltetix.foundation.common.utils;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 操作XML文件的工具类
 */
public class XmlUtil {
    
    /**
     * 处理XML，打印根节点下各元素的属性
     * @param infoXML XML文本
     */
    public static void doInfoXML(String infoXML) {
        System.out.println(infoXML);
        SAXReader saxReader = new SAXReader();
        Document document;
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // A parse failure raises DocumentException, printed below, so nothing past the echoed
            // input is printed.
            document = saxReader.read(new StringReader(infoXML));
            Element root = document.getRootElement();
            // elements() yields only direct children of the root, not nested descendants.
            for (Iterator it = root.elements().iterator(); it.hasNext();) {
                Element info = (Element) it.next();
                System.out.println(info.attributeCount());
                System.out.println(info.getName());
                // dom4j returns null for an absent attribute, so a BeginNode prints "null" for
                // FromElementID, and Name='' prints an empty line.
                System.out.println(info.attributeValue("ID"));
                System.out.println(info.attributeValue("Name"));
                System.out.println(info.attributeValue("FromElementID"));
                System.out.println(info.attributeValue("ToElementID"));
            }
        } catch (DocumentException e1) {
            e1.printStackTrace();
        } catch (SAXException e2) {
            // Raised by setFeature if the parser does not recognize the DOCTYPE feature, in which
            // case no parsing happens.
            e2.printStackTrace();
        }
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
    	
        // Seven children: three Route elements linking node IDs, one BeginNode, one EndNode and
        // two WorkNode elements.
        String infoXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><WorkFlow>" +
        "<Route ID='17' Name='' FromElementID='16' ToElementID='13'/>" +
        "<Route ID='14' Name='' FromElementID='1' ToElementID='13'/>" +
        "<Route ID='15' Name='' FromElementID='13' ToElementID='2'/>" +
        "<BeginNode ID='1' Name='' x='127' y='67' Radio='20'/>" +
        "<EndNode ID='2' Name='' x='559' y='63' Radio='20'/>" +
        "<WorkNode ID='13' Name='文件管理' NodeType='' x='298' y='53' Width='100' Height='35' TaskId='116' Level='1'/>" +
        "<WorkNode ID='16' Name='文件管理' NodeType='' x='287' y='176' Width='100' Height='35' TaskId='116' Level='0'/></WorkFlow>";
        doInfoXML(infoXML);
                
    }

}
