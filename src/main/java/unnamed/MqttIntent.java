package unnamed;

/** Local broadcasts about MQTT commands, and their extras. */
public final class MqttIntent {
    public static final String ACTION_MQTT_RFID_ARM_PROGRESS = "com.mitalor.qdat.MQTT_RFID_ARM_PROGRESS";
    public static final String EXTRA_MQTT_COMMAND = "mqtt_command";
    public static final String EXTRA_MQTT_COMMAND_STATE = "mqtt_command_state";
    public static final String EXTRA_MQTT_EPC = "mqtt_epc";
    public static final String EXTRA_MQTT_ARM_CURRENT_STEP = "mqtt_arm_current_step";
    public static final String EXTRA_MQTT_ARM_TOTAL_STEPS = "mqtt_arm_total_steps";
    public static final String EXTRA_MQTT_ARM_TITLE = "mqtt_arm_title";
    public static final String EXTRA_MQTT_ARM_DETAIL = "mqtt_arm_detail";
}
