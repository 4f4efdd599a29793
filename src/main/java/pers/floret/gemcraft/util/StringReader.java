/*
 * Scans a string with a cursor: index, starting at -1, which String.indexOf treats as 0, marks
 * where each search begins; match and replace move it forward.
 */
package pers.floret.gemcraft.util;

public class StringReader {
    private String content;
    private int index;

    public StringReader(String content) {
        this.content = content;
        this.index = -1;
    }

    // 判断从当前位置起是否还有 start 与其后的 end
    public boolean hasNext(String start, String end){
        // 从指定位置进行查找 S 到 E
        int s = content.indexOf(start, index);
        int e = content.indexOf(end, s);
        return s != -1 && e != -1;
    }

    public String match(String start, String end){
        // 从指定位置进行查找 S 到 E
        int s = content.indexOf(start, index);
        int e = content.indexOf(end, s);
        // 将指针向前移动
        index = e;
        // The result keeps start but not end: in "a${x}b" with ${ and }, it returns "${x" and
        // index becomes 4. A missing token makes substring throw, so check hasNext first.
        return content.substring(s, e);
    }

    public boolean hasNext(String start){
        // 从指定位置查找 S
        int s = content.indexOf(start, index);
        return s != -1;
    }

    public void replace(String start, String end, String limit){
        // 从指定位置进行查找 S 到 E
        int s = content.indexOf(start, index);
        int limitIndex = content.indexOf(limit, s);
        int e = content.indexOf(end, s);
        // 若 E 存在且位于 limitIndex 之前，取出 S 与 E 之间的变量名 Text
        if (e < limitIndex && e != -1) {
            // Start is taken as three characters and end as one: with let, = and ;, "let a = 1;"
            // becomes "var a =this.a?this.a: 1;".
            String varName = Strings.clearSpace(content.substring(s + 3, e));
            StringBuilder sb = new StringBuilder(content);
            sb.replace(s, s + 3, "var");
            String joinLabel = "this." + varName + "?this." + varName + ":";
            // 在 E 之后插入前缀字符串：this.Text?this.Text:
            sb.insert(e + 1, joinLabel);
            content = sb.toString();
            index = e + joinLabel.length();
        }else {
            // A missing limit, a missing end, or an end at or after limit skips this occurrence.
            index = limitIndex == -1 ? content.length() : limitIndex;
        }
    }

    public String getContent() {
        return content;
    }
}
