/*
 * Models a line between two JvPoint ends, with tests for crossing and parallelism, a centre point
 * and an intersection point. The four-float set fixes z at 0. Crossing tests delegate to
 * JsShape.linesIntersect, while the parallel test and the intersection math read only x and y.
 */
package feis.kuyi6430.en.gui.base;

/**
 * GUI类，直线类
 */
public class JvLine {

    /**
     * set(JvPoint, JvPoint) replaces these with the caller's objects, so later coordinate sets
     * write into those shared points.
     */
    public JvPoint start = new JvPoint();
    public JvPoint end = new JvPoint();

    public JvLine() {}


    public JvLine(JvPoint start, JvPoint end) {
        set(start, end);
    }

    public JvLine(float startx, float starty, float endx, float endy) {
        set(startx, starty, endx, endy);
    }

    public JvLine(float startx, float starty, float startz, float endx, float endy, float endz) {
        set(startx, starty, startz, endx, endy, endz);
    }

    public void set(JvPoint start, JvPoint end) {
        this.start = start;
        this.end = end;
    }

    public void set(float startx, float starty, float endx, float endy) {
        set(startx, starty, 0, endx, endy, 0);
    }

    public void set(float startx, float starty, float startz, float endx, float endy, float endz) {
        start.x = startx;
        start.y = starty;
        start.z = startz;

        end.x = endx;
        end.y = endy;
        end.z = endz;
    }

    public boolean isCross(JvLine line) {
        return JsShape.linesIntersect(this, line);
    }

    public boolean isCross(JvPoint start, JvPoint end) {
        return JsShape.linesIntersect(this, new JvLine(start, end));
    }

    public boolean isCross(float startx, float starty, float endx, float endy) {
        return JsShape.linesIntersect(this, new JvLine(startx, starty, endx, endy));
    }

    /**
     * Example: (0,0)-(2,1) against (0,1)-(4,3) gives 2*2 == 1*4, so the result is true; the floats
     * are compared exactly.
     */
    public boolean isParallel(JvLine line) {
        // The directions' cross product is 0 for parallel lines.
        return (end.x - start.x) * (line.end.y - line.start.y) == (end.y - start.y) * (line.end.x - line.start.x);
    }

    /**
     * Ignores z; the result is a new 2D point.
     */
    public JvPoint getCenterPoint() {
        return new JvPoint((start.x + end.x) / 2, (start.y + end.y) / 2);
    }
    public JvPoint getCrossPoint(JvLine jvLine){
        return getCrossPoint(this,jvLine);
    }

    public static JvPoint getCenterPoint(JvPoint start, JvPoint end) {
        return new JvPoint((start.x + end.x) / 2, (start.y + end.y) / 2);
    }

    public static JvPoint getCrossPoint(JvLine jvLineA,JvLine jvLineB){
        return getCrossPoint(jvLineA.start,jvLineA.end,jvLineB.start,jvLineB.end);
    }
    /**
     * Finds where the infinite lines through a,b and c,d meet; both denominators are the same
     * determinant, which is 0 for parallel lines and then gives Infinity or NaN. Example:
     * (0,0)-(2,2) with (0,2)-(2,0) gives x = 8/8 = 1 and y = 8/8 = 1.
     */
    public static JvPoint getCrossPoint(JvPoint a, JvPoint b, JvPoint c, JvPoint d) {
        float x=(((a.x-b.x) * (c.x*d.y-d.x*c.y) - (c.x-d.x) * (a.x*b.y-b.x*a.y)) /((c.x-d.x) * (a.y-b.y) - (a.x-b.x) * (c.y-d.y)));
        float y=(((a.y-b.y) * (c.x*d.y-d.x*c.y) - (a.x*b.y-b.x*a.y) * (c.y-d.y)) /((a.y-b.y) * (c.x-d.x) - (a.x-b.x) * (c.y-d.y)));
        return new JvPoint(x,y);

    }


}
