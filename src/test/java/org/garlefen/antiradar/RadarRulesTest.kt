package org.garlefen.antiradar

import androidx.test.core.app.ApplicationProvider
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.data.DirToCar
import org.garlefen.antiradar.repository.RadarUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules by which the radar loop picks the camera to warn of (RadarUtils.checkNearRadars). */
@RunWith(RobolectricTestRunner::class)
class RadarRulesTest {

    private val radar = RadarUtils(ApplicationProvider.getApplicationContext())

    // A car driving north at the given speed
    private fun car(speed: Int) = Car("", 55.75, 37.61, 0, speed, 0, 0)

    // A camera the given metres north and east of the car
    private fun cam(id: Int, north: Double, east: Double = 0.0, azimuth: Int = 180, dir: Int = 2) =
        Cam(id, "", 55.75 + north / 111_319.5, 37.61 + east / (111_319.5 * Math.cos(Math.toRadians(55.75))),
            MyConst.TYPE_SPEED, 60, dir, azimuth, 0, 0.0, "", DirToCar.M, 0.0, 0.0)

    @Test
    fun onlyCamerasAheadFacingTheCarInTheLaneAndWithinReachAreWarnedEachOnce() {
        assertNull(radar.checkNearRadars(car(60), listOf(cam(1, 300.0, azimuth = 0))))   // facing away
        assertNull(radar.checkNearRadars(car(60), listOf(cam(2, -300.0))))               // behind
        assertNull(radar.checkNearRadars(car(60), listOf(cam(3, 300.0, east = 100.0))))  // beside the road
        // In town (below SPEED_CITY) the reach is shorter than on the road
        assertNull(radar.checkNearRadars(car(60), listOf(cam(4, 600.0))))
        assertEquals(4, radar.checkNearRadars(car(90), listOf(cam(4, 600.0)))!!.id)
        assertNull(radar.checkNearRadars(car(90), listOf(cam(4, 580.0))))                // warned once
        assertNull(radar.checkNearRadars(car(90), listOf(cam(4, -50.0))))                // passed
        assertEquals(4, radar.checkNearRadars(car(90), listOf(cam(4, 600.0)))!!.id)      // warned again on the next approach
        val ahead = radar.checkNearRadars(car(60), listOf(cam(5, 300.0)))!!
        assertEquals(DirToCar.F, ahead.dirToCar)
        assertEquals(300.0, ahead.distance, 1.0)
    }

    @Test
    fun aRearFacingCameraWinsOnlyWhenMoreThan300mBeyondTheFrontOne() {
        val front = cam(1, 200.0)
        val rear = cam(2, 450.0, dir = 1)
        assertEquals(1, radar.checkNearRadars(car(90), listOf(front, rear))!!.id)
        // Once the front one is warned of, the rear-facing one is next
        assertEquals(2, radar.checkNearRadars(car(90), listOf(front, rear))!!.id)
        radar.init()
        assertEquals(2, radar.checkNearRadars(car(90), listOf(front, cam(2, 550.0, dir = 1)))!!.id)
    }
}
