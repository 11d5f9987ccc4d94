package feis.kuyi6430.en.gui.base;

public class JvSize {/*JV尺寸*/

	public int width = 0;
	public int height = 0;
	public float widthF = 0;
	public float heightF = 0;

	public JvSize(){

	}

	/**
	 * 设置总屏幕尺寸
	 * @param width 宽度
	 * @param height 高度
	 */
	public JvSize(int width,int height){
		set(width,height);
	}

	/**
	 * 设置总屏幕尺寸
	 * @param width 宽度
	 * @param height 高度
	 */
	public JvSize(float width,float height){
		set(width,height);
	}

	/**
	 * 设置JvSize大小
	 * @param width 屏幕宽度
	 * @param height 屏幕高度
	 */
	public void set(float width,float height){
		this.widthF = width;
		this.heightF = height;
		// Adding 0.5 before the int cast rounds half up for non-negative values: 10.5 gives 11 and
		// 10.4 gives 10. The cast truncates toward zero, so -1.7 gives -1.
		this.width = (int)(widthF+0.5);
		this.height = (int)(heightF+0.5);
	}

	/**
	 * 设置JvSize
	 * @param width 宽度
	 * @param height 高度
	 */
	public void set(int width,int height){
		// The float copies match the ints exactly.
		this.width = width;
		this.height = height;
		widthF = this.width;
		heightF = this.height;
	}


    /**
     * 设置Jv屏幕宽度
     * @param width 宽度
     */
    public void setWidth(int width){
        this.width = width;
        widthF = this.width;
    }

    /**
     * 设置Jv屏幕宽度
     * @param widthf 宽度
     */
    public void setWidth(float widthf){
        this.widthF = widthf;
        width = (int)(widthF + 0.5);
    }

    /**
     * 设置Jv屏幕高度
     * @param height 高度
     */
    public void setHeight(int height){
        this.height = height;
        heightF = this.height;
    }

    /**
     * 设置Jv屏幕高度
     * @param heightf 高度
     */
    public void setHeight(float heightf){
        this.heightF = heightf;
        height = (int)(heightF + 0.5);
    }


    /**
	 * 返回 宽x高
	 */
	@Override
	public String toString() {
		// Uses the int fields, for example "1080x1920".
		return String.valueOf(width).concat("x").concat(String.valueOf(height));
	}
}
