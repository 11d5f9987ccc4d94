/*
 * Locates chapter headings in novel text. findName and find() scan an in-memory string with a
 * regex and report each heading with its character offset. find(cachePath, encoding) instead reads
 * a file line by line and records the 1-based line number of each line that looks like a heading.
 * readFile loads a UTF-8 file into a string, which can be passed to the constructor before calling
 * find().
 */
package feis.kuyi6430.en.parse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JvParseBigText {

    public JvParseBigText(String targetText) {
        this.text = targetText;
    }

    public JvParseBigText() {

    }

    public String text;
    public String MODE_ZH = "第[[一二三四五六七八九十百千][0-9]]+[章回话集卷].*";
    public String MODE_RN = "[第\\s][一二三四五六七八九十百千\\d]+[章回话集卷].*"; // ''Chinese novel chapter matching

    public String MODE_CZ = "[ \n]第[一二三四五六七八九十百千\\d]+[章回话集卷].*"; // 限制更为严格的中文小说章回匹配(必须用空格或换行符隔开)

    /**
     * Matches a number followed by a dot and the rest of the line, as in "12.Title".
     */
    public String MODE_NU = "[0-9]+\\..*";

    public static String findName(String targetText, String mode) {
        if (targetText != null) {
            Pattern pattern = Pattern.compile(mode);
            Matcher match = pattern.matcher(targetText);

            // Each match becomes one line "heading---start"; for example, "第一章 开始" found at offset
            // 5 gives "第一章 开始---5". No match yields an empty string, and null text yields null.
            StringBuffer bstr = new StringBuffer();
            while (match.find()) {
                bstr.append(new StringBuffer()
                                .append(new StringBuffer().append(new StringBuffer().append(match.group()).append("---").toString()).append(match.start()).toString())
                        .append("\n").toString());
            }

            return bstr.toString();
        } else {
            return null;
        }
    }

    public String find() {
        return findName(text, MODE_RN);
    }

    public ArrayList<HashMap<String, Object>> find(String cachePath, String encoding) throws Exception {
        File file = new File(cachePath);

        ArrayList<HashMap<String, Object>> zl_arr = new ArrayList<HashMap<String, Object>>();
        int indx = 0;
        FileInputStream in = new FileInputStream(file);
        try {
        InputStreamReader isr = new InputStreamReader(in, encoding);
        BufferedReader br = new BufferedReader(isr);
        while (true) {
            String item = br.readLine();
            if (item == null) {
                break;
            }
            HashMap<String, Object> zl_dic = new HashMap<String, Object>();
            // The counter is advanced before the check, so every line, heading or not, moves the
            // number on; the first line is 1.
            indx = indx + 1;
            // A line counts when it contains 第 together with any of 章, 回, 卷 or 话, anywhere in the
            // line; 集 is not accepted here, although the regex modes accept it.
            if (item.contains("第") && (item.contains("章") || item.contains("回") || item.contains("卷") || item.contains("话"))) {
                zl_dic.put("名称", item);
                zl_dic.put("行数", indx);
                zl_arr.add(zl_dic);
            }

        }
        } finally {
            in.close();
        }

        return zl_arr;
    }

    public static String readFile(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fis = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        StringBuilder strbl = new StringBuilder();
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        String line = null;
        try {
            // readLine strips \n or \r\n, so lines are rejoined with \n only.
            while ((line = br.readLine()) != null) {
                strbl.append(line);
                strbl.append("\n");
            }
            // 去掉最后一个换行符
            if (strbl.length() > 0) {
                // Drops the newline appended after the final line, so "a\nb\n" and "a\nb" both
                // read back as "a\nb".
                strbl.deleteCharAt(strbl.length() - 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
            if (fis != null) {
                fis.close();
            }
            if (isr != null) {
                isr.close();
            }
        }
        return strbl.toString();
    }
}
