package feis.kuyi6430.en.gui.base;

/**
 * <h1>静态几何工具类</h1>
 * Angles are in degrees, 0 at twelve o'clock and growing clockwise, with screen y pointing down.
 */
public class JsShape
{
	/** The x of the unit vector at deg. */
	public static float sinX(float deg){
		return (float)Math.sin(Math.toRadians(deg));
	}
	
	/** The y of the unit vector at deg. */
	public static float cosY(float deg){
		return (float)-Math.cos(Math.toRadians(deg));
	}
	
	/** The angle of (x,y) about (cx,cy), in [0,360). */
	public static float getYaw(float cx,float cy,float x,float y){
		float deg=(float)Math.toDegrees(Math.atan2(x-cx,cy-y));
		return deg<0?deg+360:deg;
	}
	
	/** Whether (px,py) lies within r of (cx,cy), the rim included. */
	public static boolean isCircleInside(float px,float py,float cx,float cy,float r){
		float dx=px-cx,dy=py-cy;
		return dx*dx+dy*dy<=r*r;
	}
	
	/** Whether the segments a and b meet, touching and collinear overlap included. */
	public static boolean linesIntersect(JvLine a,JvLine b){
		float d1=cross(b.start,b.end,a.start),d2=cross(b.start,b.end,a.end);
		float d3=cross(a.start,a.end,b.start),d4=cross(a.start,a.end,b.end);
		if(((d1>0&&d2<0)||(d1<0&&d2>0))&&((d3>0&&d4<0)||(d3<0&&d4>0)))
			return true;
		return (d1==0&&onSegment(b.start,b.end,a.start))||(d2==0&&onSegment(b.start,b.end,a.end))
			||(d3==0&&onSegment(a.start,a.end,b.start))||(d4==0&&onSegment(a.start,a.end,b.end));
	}
	
	private static float cross(JvPoint o,JvPoint p,JvPoint q){
		return (p.x-o.x)*(q.y-o.y)-(p.y-o.y)*(q.x-o.x);
	}
	
	/** For q collinear with p1p2: whether it lies between them. */
	private static boolean onSegment(JvPoint p1,JvPoint p2,JvPoint q){
		return Math.min(p1.x,p2.x)<=q.x&&q.x<=Math.max(p1.x,p2.x)&&Math.min(p1.y,p2.y)<=q.y&&q.y<=Math.max(p1.y,p2.y);
	}
}
