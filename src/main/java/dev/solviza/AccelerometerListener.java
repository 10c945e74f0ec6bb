/*
 * Callbacks an accelerometer source calls with raw axis readings and with detected shakes.
 */
package dev.solviza;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);

	public void onShake(float force);

}
