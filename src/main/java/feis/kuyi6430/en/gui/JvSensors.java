/*
 * Wraps Android's SensorManager so readings from one chosen sensor type reach a callback. setType
 * picks the type, either as a Sensor constant or as a Chinese label, and the default is the
 * accelerometer. The type takes effect only at the next setOnSensorListener, which looks up the
 * default sensor for it and registers a SensorForwarder at normal delay. The forwarder turns each
 * SensorEvent into an onSensor call, with accuracy rescaled by jingDu, and stop unregisters from
 * the stored sensor.
 */
package feis.kuyi6430.en.gui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/*传感器*/

public class JvSensors{
	
	Context ctx;
	
	SensorManager sensorManager ;
	
	/**
	 * Registered listener, or null before the first setOnSensorListener; it is kept so it can be
	 * unregistered later.
	 */
	SensorEventListener sensorListener;
	
	/**
	 * Sensor looked up at the last registration; stop passes it to unregisterListener.
	 */
	Sensor sensor;
	
	/**
	 * Read only when setOnSensorListener runs, so changing it does not move a registration that is
	 * already active.
	 */
	int type = Sensor.TYPE_ACCELEROMETER;
	
	/**
	 * 创建传感器
	 * @param ctx 上下文
	 */
	public JvSensors(Context ctx){
		this.ctx = ctx;
		// The manager is obtained once here, and all registering and unregistering goes through
		// it.
		this.sensorManager = (SensorManager) ctx.getSystemService(ctx.SENSOR_SERVICE);
	}

	/**
	 * 设置感应器的类型
	 * @param type 编号
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置感应器的类型
	 * @param text 传感器名称
	 */
	public void setType(String text) {
		// Only exact labels match; any other text leaves type unchanged, and null text throws
		// NullPointerException.
		if(text.equals("加速")){
			type = Sensor.TYPE_ACCELEROMETER;
		}else if(text.equals("气温")){
			type = Sensor.TYPE_AMBIENT_TEMPERATURE;
		}else if(text.equals("游戏旋转")){
			type = Sensor.TYPE_GAME_ROTATION_VECTOR;
		}else if(text.equals("磁场旋转")){
			type = Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR;
		}else if(text.equals("重力")){
			type = Sensor.TYPE_GRAVITY;
		}else if(text.equals("陀螺")){
			type = Sensor.TYPE_GYROSCOPE;
		}else if(text.equals("未校陀螺")){
			type = Sensor.TYPE_GYROSCOPE_UNCALIBRATED;
		}else if(text.equals("健康")){
			type = Sensor.TYPE_HEART_RATE;
		}else if(text.equals("光线")){
			type = Sensor.TYPE_LIGHT;
		}else if(text.equals("线性加速")){
			type = Sensor.TYPE_LINEAR_ACCELERATION;
		}else if(text.equals("磁场")){
			type = Sensor.TYPE_MAGNETIC_FIELD;
		}else if(text.equals("未校磁场")){
			type = Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED;
		}else if(text.equals("方向")){
			type = Sensor.TYPE_ORIENTATION;
		}else if(text.equals("压力")){
			type = Sensor.TYPE_PRESSURE;
		}else if(text.equals("近程")){
			type = Sensor.TYPE_PROXIMITY;
		}else if(text.equals("相对湿度")){
			type = Sensor.TYPE_RELATIVE_HUMIDITY;
		}else if(text.equals("旋转")){
			type = Sensor.TYPE_ROTATION_VECTOR;
		}else if(text.equals("运动")){
			type = Sensor.TYPE_SIGNIFICANT_MOTION;
		}else if(text.equals("步行计数")){
			type = Sensor.TYPE_STEP_COUNTER;
		}else if(text.equals("步行侦测")){
			type = Sensor.TYPE_STEP_DETECTOR;
		}else if(text.equals("体温")){
			type = Sensor.TYPE_TEMPERATURE;
		}
	}

	/**
	 * 设置监听并注册当前类型的传感器
	 * @param listener 传感器数据回调
	 */
	public void setOnSensorListener(final OnSensorListener listener) {
		// Each call replaces the stored listener and sensor; the previous listener is unregistered
		// first.
		if (sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		sensorListener = new SensorForwarder(listener);
		// getDefaultSensor returns null when the device has no sensor of this type.
		sensor = sensorManager.getDefaultSensor(type);
		sensorManager.registerListener(sensorListener, sensor, sensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Maps the event accuracy to 1 (low), 2 (medium) or 3 (high); any other status gives 0.
	 */
	private int jingDu(SensorEvent sensorEvent){
		switch(sensorEvent.accuracy){
			case SensorManager.SENSOR_STATUS_ACCURACY_LOW:return 1;
			case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:return 2;
			case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:return 3;
		}
		return 0;
	}

	/**
	 * 暂停传感器
	 */
	public void stop(){
		sensorManager.unregisterListener(sensorListener, sensor);
	}

	/**
	 * Adapter from SensorManager callbacks to OnSensorListener; as an inner class it calls jingDu
	 * of the enclosing JvSensors.
	 */
	class SensorForwarder implements SensorEventListener {
		private final OnSensorListener listener;

		SensorForwarder(OnSensorListener listener) {
			this.listener = listener;
		}

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			// A null listener is accepted, and events are then dropped.
			if (listener != null) {
				listener.onSensor(sensorEvent.sensor, jingDu(sensorEvent), sensorEvent.timestamp, sensorEvent.values);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor s, int accuracy) {

		}
	}

	/**
	 * Receives the sensor, an accuracy level from 0 to 3, the event timestamp and the raw values
	 * array.
	 */
	public interface OnSensorListener {
		void onSensor(Sensor sensor, int accuracy, long timestamp, float[] values);

	}
}
