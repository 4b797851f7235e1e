package com.zebra.ASCII_SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zebra.rfid.api3.ENUM_EP_OPERATION;
import com.zebra.rfid.api3.ENUM_EP_PROTOCOL_TYPE;
import com.zebra.rfid.api3.ENUM_EP_QOS;
import com.zebra.rfid.api3.ENUM_EP_TYPE;
import com.zebra.rfid.api3.ENUM_HOST_VERIFY;

import org.junit.Test;

public class Command_EndpointConfigTest {

    @Test
    public void endpointConfigStringParsesIntoItsFieldsAndPrintsBackTheSame() {
        String command = "endpointconfig .operation add .epname dock1 .type data .protocol mqtttls"
                + " .url ssl://broker.example.com .port 8883 .keepalive 60 .clientid rfd40 .encleanss "
                + " .hostvfy peer .qospub1 1 .enretpub1  .pub1name qdat/scans";
        Command_EndpointConfig config = new Command_EndpointConfig();
        config.FromString(command);

        assertEquals(ENUM_EP_OPERATION.ADD, config.getOperation());
        assertEquals("dock1", config.getEpname());
        assertEquals(ENUM_EP_TYPE.DATA, config.getType());
        assertEquals(ENUM_EP_PROTOCOL_TYPE.MQTT_TLS, config.getProtocol());
        assertEquals("ssl://broker.example.com", config.getUrl());
        assertEquals(8883, config.getPort());
        assertEquals(60, config.getKeepalive());
        assertEquals("rfd40", config.getClientid());
        assertTrue(config.getEncleanss());
        assertFalse(config.getDscleanss());
        assertEquals(ENUM_HOST_VERIFY.PEER, config.getHostvfy());
        assertEquals(ENUM_EP_QOS.QOS_AT_LEAST_ONCE, config.getQospub1());
        assertTrue(config.getEnretpub1());
        assertEquals("qdat/scans", config.getPub1name());
        assertEquals(COMMAND_TYPE.COMMAND_ENDPOINTCONFIG, config.getCommandType());
        assertEquals(command, config.ToString());
    }
}
