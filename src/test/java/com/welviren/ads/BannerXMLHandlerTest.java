/*
 * Tests BannerXMLHandler's parsing of banner feeds under Robolectric. A shadow routes
 * android.util.Xml.parse to the JDK SAX parser, and the helper turns a string into a UTF-8 stream.
 * One test expects each banner element to become a Banner, in document order, with its four
 * attributes. The other expects both an error document and a banners element with no children to
 * throw.
 */
package com.welviren.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BannerXMLHandlerTest.JdkXml.class)
public class BannerXMLHandlerTest {

    /** The host has no native Expat for Android's Xml.parse: the JDK's SAX parser does its work. */
    @Implements(Xml.class)
    public static class JdkXml {
        @Implementation
        public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, SAX fills localName in startElement, which a handler
            // matching element names by local name needs.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(in));
        }
    }

    private static List<Banner> parse(String xml) throws Exception {
        return new BannerXMLHandler().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsEveryBanner() throws Exception {
        List<Banner> banners = parse("<banners token=\"t\">"
                + "<banner src=\"http://img.example/a.png\" link=\"http://a.example\" tipo=\"1\" appid=\"app\"/>"
                + "<banner src=\"http://img.example/b.png\" link=\"http://b.example\" tipo=\"2\" appid=\"app\"/>"
                + "</banners>");
        // Index 0 must be the first element and index 1 the second, so order is checked as well as
        // count.
        assertEquals(2, banners.size());
        assertEquals("http://img.example/a.png", banners.get(0).getSrc());
        assertEquals("http://b.example", banners.get(1).getLink());
        assertEquals("2", banners.get(1).getTipo());
        assertEquals("app", banners.get(1).getAppid());
    }

    @Test
    public void errorAndEmptyDocumentsFail() {
        // fail raises AssertionError, which catch (Exception) does not catch, so a document that
        // parses without error fails the test, named by its text.
        for (String xml : new String[] { "<errores><error txt=\"pubid desconocido\"/></errores>", "<banners token=\"t\"/>" }) {
            try {
                parse(xml);
                fail(xml);
            } catch (Exception e) {
                // expected
            }
        }
    }
}
