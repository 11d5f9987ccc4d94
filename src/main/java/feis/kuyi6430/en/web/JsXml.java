package feis.kuyi6430.en.web;

import android.util.Xml;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class JsXml {
    public static class Element {
        public String name;
        public String tag;
        public String text;

        @Override
        public String toString() {
            return name.concat(":").concat(name).concat(" ").concat(text);
        }
    }
    /**
     * Creates one Element at each start tag and pushes the current one at each end tag.
     */
    public JvArray<Element> pullXml(InputStream inputStream) throws Exception {
        JvArray<Element> persons = new JvArray<>();
        Element person = null;
        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        // 设置输入流 并指定编码方式
        parser.setInput(inputStream, "utf-8");
        int eventType = parser.getEventType();
        // Malformed input makes parser.next throw, and that exception leaves this method.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    person = new Element();
                    person.name = parser.getName();
                    // On a START_TAG event XmlPullParser.getText returns null.
                    person.text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    persons.push(person);
                    break;
            }
            eventType = parser.next();
        }
        return persons;
    }

}
