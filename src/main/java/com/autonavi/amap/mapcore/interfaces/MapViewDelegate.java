/*
 * Defines the map view backend. It combines GL rendering hooks, render control, touch input,
 * overlays, camera and location queries, and UI settings. GLMapState, the type the animations
 * change, can be set through setMapState.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.m;
import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @hide
 * 地图相关的method，实现已开放的接口功能
 */
public interface MapViewDelegate {

    boolean isReady();

    int getRenderMode();

    Handler getMapHandler();


    int getMapHeight();

    int getMapWidth();

    /**
     * Runs the given Runnable in the same way as GLSurfaceView.queueEvent.
     */
    void queueEvent(Runnable runnable);

    /**
     * These three methods have the same signatures as GLSurfaceView.Renderer, so the view can
     * forward renderer callbacks to them.
     */
    void onDrawFrame(GL10 gl10);

    void onSurfaceChanged(GL10 gl10, int w, int h);

    void onSurfaceCreated(GL10 gl10, EGLConfig config);

    long getRenderTime();

    /**
     * Goes with setRenderFps, pauseRender and resumeRender to control when frames are drawn.
     */
    void requestRender();

    void setRenderFps(int fps);

    long getFrameDelay(int duration);

    void addOverlayItem(BaseMapOverlay overlay);

    boolean onTouchEvent(MotionEvent motionEvent);

    void onMapDraw();

    void setTouchEnabled(boolean motionEvent);

    void pauseRender();

    void resumeRender();

    float getScalePerPixel();

    /**
     * The level argument comes first, and the overlay type here differs from the BaseMapOverlay
     * taken by addOverlayItem.
     */
    void addOverlay(int level, com.autonavi.ae.gmap.gloverlay.b_2 glOverlay);

    void destroy();

    CameraPosition getCameraPosition() throws RemoteException;

    com.autonavi.amap.mapcore.g getProjection();

    float getZoomLevel();

    void setMapListener(com.amap.api.maps.d_2 mapListener) throws RemoteException;

    /**
     * Unlike pauseRender, this takes a flag and may throw RemoteException.
     */
    void setRenderPaused(boolean pause) throws RemoteException;

    com.amap.api.maps.k getUiSettings() throws RemoteException;

    Location getMyLocation() throws RemoteException;

    void setLogoPosition(int position) throws RemoteException;

    void clear() throws RemoteException;

    m addMarker(MarkerOptions options) throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    com.amap.api.maps.model.g addCircle(CircleOptions options) throws RemoteException;

    int getCameraAngle() throws RemoteException;

    View getView() throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void setMapType(int mapType);

    /**
     * Takes a GLMapState, the same type each MapAnimation changes in apply.
     */
    void setMapState(GLMapState state);
}
