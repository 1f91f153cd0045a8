/*
 * Collects, in document order, the trimmed text of each element whose qualified name matches the
 * one given to parse, using a SAX reader with an inner content handler. parse sets the target name
 * on the handler, runs the reader over the source and returns an iterator over the result list.
 * The list is kept for the life of the instance, so a later parse on the same object also returns
 * the values found earlier.
 */
package se.elnolia.cello.emas.fm.common;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParseXML
{
  ArrayList result = new ArrayList(20);
  SAXParserFactory factory;
  SAXParser saxParser;
  MyContentHandler handler;
  
  public ParseXML()
  {
    factory = SAXParserFactory.newInstance();
    handler = new MyContentHandler();
  }
  
  public java.util.Iterator parse(InputSource source,String name) throws ParserConfigurationException, SAXException, java.io.IOException
  {
    // A fresh parser comes from the factory on every call, while the handler and the result list
    // are reused.
    saxParser = factory.newSAXParser();
    handler.setElementName(name);
    XMLReader reader = saxParser.getXMLReader();
    reader.setContentHandler(handler);
    // External entities resolve to empty content
    reader.setEntityResolver( new org.xml.sax.EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        // Every external entity, such as a referenced DTD, is read as empty input, so nothing
        // outside the source is loaded.
        return new InputSource(new java.io.StringReader(""));
      }
    });
    reader.parse(source);
    return result.iterator();
  }
  
  
  
  class MyContentHandler implements org.xml.sax.ContentHandler 
  {
    private StringBuffer buf;
    private String elementName = "";
    private String currentElement = "";
    public void setElementName(String elementName)
    {
      this.elementName = elementName;
    }

    public void characters( char[] ch, int beg, int end ) throws SAXException
    {
      // Text is kept only while the most recently opened element is the target. Example with
      // target a: in <a>x<b>y</b>z</a>, x is kept, y is not because b is current, and z is not
      // because currentElement was cleared when b ended, so a yields x.
      if( elementName.equals(currentElement) )
      {
        buf.append( ch, beg, end );
      }
    }
    
    public void endDocument() throws SAXException { }
    
    public void endElement( java.lang.String uri, java.lang.String localName, java.lang.String qName ) throws org.xml.sax.SAXException
    {
      // Text after an element closes belongs to no element that is collected.
      currentElement = "";
      // An empty target element adds nothing, while one holding only whitespace adds an empty
      // string after trim; buf is replaced only after an add.
      if( elementName.equals(qName) && buf.length() > 0 )
      {
        result.add(buf.toString().trim());
        buf = new StringBuffer();
      }
    }
    
    public void endPrefixMapping( java.lang.String prefix ) throws org.xml.sax.SAXException { }
    public void ignorableWhitespace( char[] ch, int start, int length ) throws org.xml.sax.SAXException { }
    public void processingInstruction( java.lang.String target, java.lang.String data ) throws org.xml.sax.SAXException { }
    public void setDocumentLocator( org.xml.sax.Locator locator ) { }
    public void skippedEntity( java.lang.String name ) throws org.xml.sax.SAXException { }
    
    public void startDocument() throws SAXException
    {
      // buf exists only once the parser starts a document, so the handler relies on being driven
      // through parse.
      buf = new StringBuffer();
    }
    
    public void startPrefixMapping( java.lang.String prefix, java.lang.String uri ) throws org.xml.sax.SAXException { }
    
    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
    {
      currentElement = qName;
    }
  }
}
