package com.zebra.rfidserial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RfidSerialTest {

    @Test
    public void clientListsTheServicesPortsAndOpensOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SerialServiceStandIn.BIND,
                SerialServiceStandIn.COMPONENT, new SerialServiceStandIn());
        int[] connections = {0};
        RfidSerial serial = new RfidSerial(app, new RfidSerial.ConnectionListener() {
            @Override
            public void onServiceConnected() {
                connections[0]++;
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        assertTrue(serial.bindSerialService());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connections[0]);
        String[] ports = serial.getRFIDPortNames();
        assertArrayEquals(new String[]{SerialServiceStandIn.RFID_PORT}, ports);
        assertEquals(SerialServiceStandIn.RFID_PORT, serial.openPort(ports[0]).getName());
        assertNull(serial.openPort("/dev/ttyS9"));
        serial.unbindSerialService();
        assertFalse(serial.isConnected());
        // Unbound again before the service connects
        assertTrue(serial.bindSerialService());
        serial.unbindSerialService();
        assertNull(serial.openPort(ports[0]));
    }
}
