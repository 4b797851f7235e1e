/*
 * Packs many unrelated one-argument functions into one Function1 whose behaviour is picked by the
 * kind value fixed at construction; invoke switches on it and casts its argument to whatever that
 * branch needs. Some kinds return constants, narrow a type, or format map entries, key/value pairs
 * and arrays as text, and two write debug log lines. Most run one SQL statement on an
 * SQLiteConnection against the logger_reading, tag_history or SystemIdInfo tables and return
 * counts, deleted-row totals, aggregates or lists of mapped rows. Each branch that prepares its
 * own statement closes it in a finally block, while kinds 26 and 27 step a statement the caller
 * passes in and leave it open.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * One function per {@code kind}; most kinds run a fixed query on the given database connection.
 */
public final class DbQueryFunction implements Function1 {
    /**
     * Selects the branch taken by invoke; a value outside 0 to 28 falls to the default branch,
     * which returns the argument's simple class name.
     */
    public final int kind;

    /**
     * The kind is final, so one instance always runs the same branch.
     */
    public DbQueryFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts obj to the type it needs, so passing an argument of another type
        // throws ClassCastException; branches that dereference the argument throw
        // NullPointerException on null.
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2: {
                BaseElement element = (BaseElement) obj;
                // Narrows to the subtype or yields null, so the function works as a
                // filter-and-cast mapping.
                return element instanceof DerivedElement ? (DerivedElement) element : null;
            }
            case 3: {
                Map.Entry entry = (Map.Entry) obj;
                String str = (String) entry.getKey();
                Object value = entry.getValue();
                StringBuilder sb = StringBuilders.start(str, " : ");
                // Object arrays are expanded with Arrays.toString, so a value {1, 2} prints as [1,
                // 2]; primitive arrays don't match this check and print through their default
                // toString.
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                }
                sb.append(value);
                return sb.toString();
            }
            case 4: {
                Object joined;
                if (obj instanceof Object[]) {
                    // Lists at most 25 elements, then the truncated marker, so a 30-element array
                    // gives [e1, ..., e25, ...]; each element goes through a new kind-4 function,
                    // so nested object arrays are formatted the same way recursively.
                    joined = ArraysKt.joinToString((Object[]) obj, ", ", "[", "]", 25, "...", new DbQueryFunction(4));
                } else {
                    // Non-arrays, including null, go through String.valueOf, so null becomes the
                    // text null.
                    joined = String.valueOf(obj);
                }
                return joined;
            }
            case 5:
                // Level 3 matches android.util.Log.DEBUG; the line is only written when debug
                // logging is enabled for the tag.
                if (LogUtil.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "setTorchIfRequired: torch control completed");
                }
                // The callback has no result to carry, so it returns Unit.
                return Unit.INSTANCE;
            case 6:
                if (LogUtil.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed");
                }
                return Unit.INSTANCE;
            case 7: {
                KeyValuePair pair = (KeyValuePair) obj;
                ChainedValue next = pair.next;
                // Follows one link of the chain and returns it only when it is itself a
                // KeyValuePair; any other next value, or null, gives null and ends a walk.
                return next instanceof KeyValuePair ? (KeyValuePair) next : null;
            }
            case 8: {
                KeyValuePair pair = (KeyValuePair) obj;
                // Renders the pair as key=value, so key a with value 1 gives a=1.
                return pair.key + "=" + pair.value;
            }
            case 9: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Removes readings for every epc that has a tag_history row marked registered;
                // readings whose epc has no registered row stay.
                SQLiteStatement cursor = db.prepare("DELETE FROM logger_reading WHERE epc IN (SELECT epc FROM tag_history WHERE registered = 1)");
                try {
                    // A DELETE returns no rows, so one step runs it; the changed-row total is then
                    // read from the same connection so it reflects this delete.
                    cursor.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(db));
                } finally {
                    // Closing in finally releases the statement even when step or the row count
                    // throws.
                    cursor.close();
                }
            }
            case 10: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Rows come back newest read_timestamp first, and the list keeps that order.
                SQLiteStatement cursor = db.prepare("SELECT * FROM logger_reading ORDER BY read_timestamp DESC");
                try {
                    // Column positions are looked up by name once before the loop, so the column
                    // order of SELECT * doesn't matter and every row reuses the same indexes.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                    int epcColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "epc");
                    int readTimestampColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "read_timestamp");
                    int armTimestampColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "arm_timestamp");
                    int logIntervalColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "log_interval_seconds");
                    int sampleCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "sample_count");
                    int samplesJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "samples_json");
                    int tempMinColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "temp_min_c");
                    int tempMaxColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "temp_max_c");
                    int tempAvgColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "temp_avg_c");
                    int violationsBelowColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "violations_below");
                    int violationsAboveColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "violations_above");
                    int lowerLimitColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "lower_limit_c");
                    int upperLimitColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "upper_limit_c");
                    int latColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "lon");
                    int isPartialColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "is_partial");
                    ArrayList list = new ArrayList();
                    // step returns false once the rows run out; an empty table yields an empty
                    // list, never null.
                    while (cursor.step()) {
                        LoggerReading loggerReading = new LoggerReading();
                        loggerReading.id = cursor.getLong(idColumn);
                        // Nullable text columns are checked with isNull first and stored as null;
                        // columns read without the check always get a value.
                        loggerReading.epc = cursor.isNull(epcColumn) ? null : cursor.getText(epcColumn);
                        loggerReading.readTimestamp = cursor.getLong(readTimestampColumn);
                        loggerReading.armTimestamp = cursor.getLong(armTimestampColumn);
                        // Integer columns come back as long and are narrowed to int.
                        loggerReading.logIntervalSeconds = (int) cursor.getLong(logIntervalColumn);
                        loggerReading.sampleCount = (int) cursor.getLong(sampleCountColumn);
                        loggerReading.samplesJson = cursor.isNull(samplesJsonColumn) ? null : cursor.getText(samplesJsonColumn);
                        loggerReading.tempMinC = cursor.getDouble(tempMinColumn);
                        loggerReading.tempMaxC = cursor.getDouble(tempMaxColumn);
                        loggerReading.tempAvgC = cursor.getDouble(tempAvgColumn);
                        loggerReading.violationsBelow = (int) cursor.getLong(violationsBelowColumn);
                        loggerReading.violationsAbove = (int) cursor.getLong(violationsAboveColumn);
                        // Limits and coordinates are boxed Doubles so a SQL NULL stays distinct
                        // from 0.0.
                        loggerReading.lowerLimitC = cursor.isNull(lowerLimitColumn) ? null : Double.valueOf(cursor.getDouble(lowerLimitColumn));
                        loggerReading.upperLimitC = cursor.isNull(upperLimitColumn) ? null : Double.valueOf(cursor.getDouble(upperLimitColumn));
                        loggerReading.lat = cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn));
                        loggerReading.lon = cursor.isNull(lonColumn) ? null : Double.valueOf(cursor.getDouble(lonColumn));
                        // Stored as an integer flag; any nonzero value means true.
                        loggerReading.isPartial = ((int) cursor.getLong(isPartialColumn)) != 0;
                        list.add(loggerReading);
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 11: {
                SQLiteConnection db = (SQLiteConnection) obj;
                SQLiteStatement cursor = db.prepare("SELECT COUNT(*) FROM logger_reading");
                try {
                    // COUNT(*) yields one row even on an empty table; the false branch returns 0
                    // if no row comes back.
                    return Integer.valueOf(cursor.step() ? (int) cursor.getLong(0) : 0);
                } finally {
                    cursor.close();
                }
            }
            case 12: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Deletes every reading and returns how many rows were removed.
                SQLiteStatement cursor = db.prepare("DELETE FROM logger_reading");
                try {
                    cursor.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(db));
                } finally {
                    cursor.close();
                }
            }
            case 13: {
                SQLiteConnection db = (SQLiteConnection) obj;
                SQLiteStatement cursor = db.prepare("SELECT SUM(sample_count) FROM logger_reading");
                try {
                    // SUM over no rows is SQL NULL, so an empty table returns null rather than 0;
                    // otherwise the total comes back as a Long.
                    return (cursor.step() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    cursor.close();
                }
            }
            case 14:
                return AbsentValue.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16: {
                SQLiteConnection database = (SQLiteConnection) obj;
                // DISTINCT keeps each work_spec_id once even when several rows share it; each
                // value is read as text from column 0.
                SQLiteStatement cursor = database.prepare("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                try {
                    ArrayList list = new ArrayList();
                    while (cursor.step()) {
                        list.add(cursor.getText(0));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 17: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Clears all tag history, registered or not, and returns the deleted count.
                SQLiteStatement cursor = db.prepare("DELETE FROM tag_history");
                try {
                    cursor.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(db));
                } finally {
                    cursor.close();
                }
            }
            case 18: {
                SQLiteConnection db = (SQLiteConnection) obj;
                SQLiteStatement cursor = db.prepare("SELECT MIN(first_seen) FROM tag_history");
                try {
                    // MIN over an empty table is SQL NULL, which maps to null; otherwise the
                    // earliest first_seen as a Long.
                    return (cursor.step() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    cursor.close();
                }
            }
            case 19: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Most recently seen tags come first; the mapping follows the readings query, with
                // names resolved once and nullable columns guarded by isNull.
                SQLiteStatement cursor = db.prepare("SELECT * FROM tag_history ORDER BY last_seen DESC");
                try {
                    int epcColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "epc");
                    int tidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "tid");
                    int userDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "user_data");
                    int pcWordColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "pc_word");
                    int isOpusColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "is_opus");
                    int firstSeenColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "first_seen");
                    int lastSeenColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_seen");
                    int detectionCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "detection_count");
                    int lastRssiColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_rssi");
                    int lastOcRssiColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_oc_rssi");
                    int lastTempColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_temp_c");
                    int lastBatteryColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_battery_v");
                    int lastStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_state");
                    int lastLatColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_lat");
                    int lastLonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_lon");
                    int lastAltitudeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_altitude");
                    int registeredColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "registered");
                    int tagTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "tag_type");
                    ArrayList list = new ArrayList();
                    while (cursor.step()) {
                        TagHistory tagHistory = new TagHistory();
                        tagHistory.epc = cursor.isNull(epcColumn) ? null : cursor.getText(epcColumn);
                        tagHistory.tid = cursor.isNull(tidColumn) ? null : cursor.getText(tidColumn);
                        tagHistory.userData = cursor.isNull(userDataColumn) ? null : cursor.getText(userDataColumn);
                        // pc_word may be NULL, so it is a boxed Integer, while last_rssi below is
                        // read without a null check.
                        tagHistory.pcWord = cursor.isNull(pcWordColumn) ? null : Integer.valueOf((int) cursor.getLong(pcWordColumn));
                        // Flags are stored as integers; nonzero is true.
                        tagHistory.isOpus = ((int) cursor.getLong(isOpusColumn)) != 0;
                        tagHistory.firstSeen = cursor.getLong(firstSeenColumn);
                        tagHistory.lastSeen = cursor.getLong(lastSeenColumn);
                        tagHistory.detectionCount = (int) cursor.getLong(detectionCountColumn);
                        tagHistory.lastRssi = (int) cursor.getLong(lastRssiColumn);
                        tagHistory.lastOcRssi = cursor.isNull(lastOcRssiColumn) ? null : Integer.valueOf((int) cursor.getLong(lastOcRssiColumn));
                        tagHistory.lastTempC = cursor.isNull(lastTempColumn) ? null : Double.valueOf(cursor.getDouble(lastTempColumn));
                        tagHistory.lastBatteryV = cursor.isNull(lastBatteryColumn) ? null : Double.valueOf(cursor.getDouble(lastBatteryColumn));
                        tagHistory.lastState = cursor.isNull(lastStateColumn) ? null : cursor.getText(lastStateColumn);
                        tagHistory.lastLat = cursor.isNull(lastLatColumn) ? null : Double.valueOf(cursor.getDouble(lastLatColumn));
                        tagHistory.lastLon = cursor.isNull(lastLonColumn) ? null : Double.valueOf(cursor.getDouble(lastLonColumn));
                        tagHistory.lastAltitude = cursor.isNull(lastAltitudeColumn) ? null : Double.valueOf(cursor.getDouble(lastAltitudeColumn));
                        tagHistory.registered = ((int) cursor.getLong(registeredColumn)) != 0;
                        tagHistory.tagType = cursor.isNull(tagTypeColumn) ? null : cursor.getText(tagTypeColumn);
                        list.add(tagHistory);
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 20: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Counts tags whose registered flag is 0.
                SQLiteStatement cursor = db.prepare("SELECT COUNT(*) FROM tag_history WHERE registered = 0");
                try {
                    return Integer.valueOf(cursor.step() ? (int) cursor.getLong(0) : 0);
                } finally {
                    cursor.close();
                }
            }
            case 21: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Runs the same query and row mapping as kind 19.
                SQLiteStatement cursor = db.prepare("SELECT * FROM tag_history ORDER BY last_seen DESC");
                try {
                    int epcColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "epc");
                    int tidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "tid");
                    int userDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "user_data");
                    int pcWordColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "pc_word");
                    int isOpusColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "is_opus");
                    int firstSeenColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "first_seen");
                    int lastSeenColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_seen");
                    int detectionCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "detection_count");
                    int lastRssiColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_rssi");
                    int lastOcRssiColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_oc_rssi");
                    int lastTempColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_temp_c");
                    int lastBatteryColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_battery_v");
                    int lastStateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_state");
                    int lastLatColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_lat");
                    int lastLonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_lon");
                    int lastAltitudeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_altitude");
                    int registeredColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "registered");
                    int tagTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "tag_type");
                    ArrayList list = new ArrayList();
                    while (cursor.step()) {
                        TagHistory tagHistory = new TagHistory();
                        tagHistory.epc = cursor.isNull(epcColumn) ? null : cursor.getText(epcColumn);
                        tagHistory.tid = cursor.isNull(tidColumn) ? null : cursor.getText(tidColumn);
                        tagHistory.userData = cursor.isNull(userDataColumn) ? null : cursor.getText(userDataColumn);
                        tagHistory.pcWord = cursor.isNull(pcWordColumn) ? null : Integer.valueOf((int) cursor.getLong(pcWordColumn));
                        tagHistory.isOpus = ((int) cursor.getLong(isOpusColumn)) != 0;
                        tagHistory.firstSeen = cursor.getLong(firstSeenColumn);
                        tagHistory.lastSeen = cursor.getLong(lastSeenColumn);
                        tagHistory.detectionCount = (int) cursor.getLong(detectionCountColumn);
                        tagHistory.lastRssi = (int) cursor.getLong(lastRssiColumn);
                        tagHistory.lastOcRssi = cursor.isNull(lastOcRssiColumn) ? null : Integer.valueOf((int) cursor.getLong(lastOcRssiColumn));
                        tagHistory.lastTempC = cursor.isNull(lastTempColumn) ? null : Double.valueOf(cursor.getDouble(lastTempColumn));
                        tagHistory.lastBatteryV = cursor.isNull(lastBatteryColumn) ? null : Double.valueOf(cursor.getDouble(lastBatteryColumn));
                        tagHistory.lastState = cursor.isNull(lastStateColumn) ? null : cursor.getText(lastStateColumn);
                        tagHistory.lastLat = cursor.isNull(lastLatColumn) ? null : Double.valueOf(cursor.getDouble(lastLatColumn));
                        tagHistory.lastLon = cursor.isNull(lastLonColumn) ? null : Double.valueOf(cursor.getDouble(lastLonColumn));
                        tagHistory.lastAltitude = cursor.isNull(lastAltitudeColumn) ? null : Double.valueOf(cursor.getDouble(lastAltitudeColumn));
                        tagHistory.registered = ((int) cursor.getLong(registeredColumn)) != 0;
                        tagHistory.tagType = cursor.isNull(tagTypeColumn) ? null : cursor.getText(tagTypeColumn);
                        list.add(tagHistory);
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 22: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Deletes only registered tags; kind 9 finds readings through registered rows, so
                // running this first leaves kind 9 nothing to match.
                SQLiteStatement cursor = db.prepare("DELETE FROM tag_history WHERE registered = 1");
                try {
                    cursor.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(db));
                } finally {
                    cursor.close();
                }
            }
            case 23: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Counts rows whose is_opus flag is 1.
                SQLiteStatement cursor = db.prepare("SELECT COUNT(*) FROM tag_history WHERE is_opus = 1");
                try {
                    return Integer.valueOf(cursor.step() ? (int) cursor.getLong(0) : 0);
                } finally {
                    cursor.close();
                }
            }
            case 24: {
                SQLiteConnection db = (SQLiteConnection) obj;
                // Total tag_history rows, 0 if no row comes back.
                SQLiteStatement cursor = db.prepare("SELECT COUNT(*) FROM tag_history");
                try {
                    return Integer.valueOf(cursor.step() ? (int) cursor.getLong(0) : 0);
                } finally {
                    cursor.close();
                }
            }
            case 25:
                return Unit.INSTANCE;
            case 26: {
                SQLiteStatement cursor = (SQLiteStatement) obj;
                // Steps a statement owned by the caller and reports whether a row is available; it
                // is not closed here, so the caller keeps stepping or closes it.
                return Boolean.valueOf(cursor.step());
            }
            case 27: {
                SQLiteStatement cursor = (SQLiteStatement) obj;
                ResultListBuilder list = new ResultListBuilder();
                // Collects column 0 of each remaining row as an int; the statement stays open for
                // the caller.
                while (cursor.step()) {
                    list.add((int) cursor.getLong(0));
                }
                return list.build();
            }
            case 28: {
                SystemState state = (SystemState) obj;
                // Returns the state's stored value as is.
                return state.stateValue;
            }
            default:
                // Any other kind yields the argument's simple class name; a null argument throws
                // here.
                return obj.getClass().getSimpleName();
        }
    }
}
