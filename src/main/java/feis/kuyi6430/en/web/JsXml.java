package feis.kuyi6430.en.web;

import android.util.Xml;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses UTF-8 XML with Android's pull parser into a flat list of elements. A stack of still-open
 * elements lets text go to the innermost open one.
 */
public class JsXml {
    /**
     * One element with its name, its attributes as a string and its last non-whitespace text.
     */
    public static class Element {
        public String name;
        /** The attributes, as name="value" pairs apart by spaces. */
        public String tag;
        public String text;

        @Override
        public String toString() {
            return name + ":" + tag + " " + text;
        }
    }
    /**
     * Creates one Element at each start tag and pushes it at its end tag, so children come before
     * their parents.
     */
    public JvArray<Element> pullXml(InputStream inputStream) throws Exception {
        // persons is the result in order of closing; open holds elements whose end tag has not
        // come yet.
        JvArray<Element> persons = new JvArray<>();
        Element person = null;
        JvArray<Element> open = new JvArray<>();
        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        // 设置输入流 并指定编码方式
        parser.setInput(inputStream, "utf-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    person = new Element();
                    person.name = parser.getName();
                    StringBuilder attributes = new StringBuilder();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // <a x="1" y="2"> gives tag x="1" y="2"; values are written as parsed,
                        // with no escaping of quotes.
                        attributes.append(i == 0 ? "" : " ").append(parser.getAttributeName(i)).append("=\"").append(parser.getAttributeValue(i)).append("\"");
                    }
                    person.tag = attributes.toString();
                    open.push(person);
                    break;
                case XmlPullParser.TEXT:
                    if (open.length() > 0 && !parser.isWhitespace()) {
                        // Text replaces rather than appends, so in <p>a<b/>c</p> p ends with text
                        // "c".
                        open.end().text = parser.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Relies on tags being balanced; the parser reports mismatched tags as an
                    // error before reaching this point.
                    persons.push(open.pop());
                    break;
            }
            eventType = parser.next();
        }
        return persons;
    }

}
