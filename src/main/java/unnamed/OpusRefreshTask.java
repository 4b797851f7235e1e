package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.PcDecoded;
import com.mitalor.qdat.models.TagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Refresh tick for the Opus read dialog: updates OCRSSI, battery voltage, RSSI, temperature,
 * PC state, sample counters and the alarm chips, and drives the OCRSSI-based auto power cap.
 * In refresh-loop mode the next reader task is scheduled 300 ms later.
 */
public final class OpusRefreshTask implements Runnable {
  public final OpusReadDialogHelper helper;
  public final TagInfo tagInfo;
  public final TextView tvOcRssi;
  public final TextView tvBatteryStatus;
  public final OpusReadDialog dialog;
  public final TextView tvRssi;
  public final TextView tvTemp;
  public final TextView tvTagPc;
  public final TextView tvPowerMode;
  public final TextView tvSampleCount;
  public final MaterialCardView alarmChipsCard;
  public final ChipGroup alarmChipsContainer;
  public final boolean isRefreshLoop;

  public OpusRefreshTask(OpusReadDialogHelper helper, TagInfo tagInfo, TextView tvOcRssi,
      TextView tvBatteryStatus, OpusReadDialog dialog, TextView tvRssi, TextView tvTemp,
      TextView tvTagPc, TextView tvPowerMode, TextView tvSampleCount,
      MaterialCardView alarmChipsCard, ChipGroup alarmChipsContainer, TableLayout gen2InfoTable,
      TableLayout opusInfoTable, TableLayout statusTable, TableLayout sampleTable,
      boolean isRefreshLoop) {
    this.helper = helper;
    this.tagInfo = tagInfo;
    this.tvOcRssi = tvOcRssi;
    this.tvBatteryStatus = tvBatteryStatus;
    this.dialog = dialog;
    this.tvRssi = tvRssi;
    this.tvTemp = tvTemp;
    this.tvTagPc = tvTagPc;
    this.tvPowerMode = tvPowerMode;
    this.tvSampleCount = tvSampleCount;
    this.alarmChipsCard = alarmChipsCard;
    this.alarmChipsContainer = alarmChipsContainer;
    this.isRefreshLoop = isRefreshLoop;
  }

  @Override
  public void run() {
    // Any exception ends the view updates early but still reaches finishRefresh, the rescheduling
    // and the busy-flag reset below.
    try {
      // === Step 1: OpusRW Tag Info (fast, independent) ===
      if (tagInfo.opusInfo != null) {
        int liveOcRssi = tagInfo.opusInfo.measurement.onChipRssi;

        // OCRSSI from live read
        if (tvOcRssi != null) {
          helper.setRssiText(tvOcRssi, liveOcRssi, true);
        }

        // Voltage
        if (tvBatteryStatus != null) {
          if (!FeatureFlags.sensorValuesEnabled) {
            tvBatteryStatus.setText(helper.activity.getString(R.string.na));
          } else {
          Double battery = null;
          String userHex = tagInfo.userData;
          // The voltage word is hex characters 12 to 16, so shorter user data, or a failed parse,
          // leaves battery null and shows "N/A".
          if (userHex != null && userHex.length() >= 16) {
            try {
              int rawV = Integer.parseInt(userHex.substring(12, 16), 16);
              // For example, 0x7D00 (32000) gives 2.0 before calibration.
              if (rawV != 0xFFF0 && rawV != 0x7FF0 && rawV != 0xFFFF) {
                // 62.5 uV per LSB (1/16000); 0xFFF0, 0x7FF0 and 0xFFFF are treated as invalid
                battery = rawV / 16000.0;
              }
            } catch (Exception ignored) {
            }
          }
          if (battery != null) {
            // Convert to actual battery voltage using calibration
            double voltage = helper.calibrateBatteryVoltage(battery);
            if (Double.isNaN(voltage)) voltage = battery; // fallback to raw

            // Increment battery reads counter and show display volts
            helper.batteryReadCount++;
            tvBatteryStatus.setText(String.format("%.2f V", voltage));

            // Update individual battery reads counter in layout
            TextView tvBatteryCount = dialog.findViewById(R.id.tv_status_battery_count);
            if (tvBatteryCount != null) {
              tvBatteryCount.setText("(" + helper.batteryReadCount + ")");
            }
          } else {
            // Show N/A if battery is invalid
            tvBatteryStatus.setText("N/A");
          }
          }
        }
      }

      // === Step 2: GEN2 Info (RSSI and Temp) ===
      refresh:
      {
        // RSSI
        if (tvRssi != null && tagInfo.rssi != 0) {
          // An RSSI of 0 counts as no reading, and the previous text is kept.
          helper.setRssiText(tvRssi, tagInfo.rssi, false);
        }

        // Temperature
        if (tvTemp != null && tagInfo.userData != null && tagInfo.userData.length() >= 12) {
          try {
            // The temperature word is hex characters 8 to 12, which is why at least 12 characters
            // are required.
            String tempHex = tagInfo.userData.substring(8, 12);
            int rawTemp = Integer.parseInt(tempHex, 16);
            // Without Opus info this is 0, which also turns off the auto power cap below.
            int ocRssi = tagInfo.opusInfo != null ? tagInfo.opusInfo.measurement.onChipRssi : 0;
            double tempC = TempConverter.decodeTemperature(rawTemp);
            // Debug trace of the temperature parse; "logged" shows the word as signed 8.8 fixed point
            Log.d("OpusReadDialogHelper", "[TEMP DEBUG] refresh: rawHex=0x" + tempHex
                + " word2=" + rawTemp + " logged=" + String.format("%.2f", (short) rawTemp / 256.0)
                + " decoded=" + String.format("%.2f", tempC)
                + " ocRssi=" + ocRssi);
            Log.i("OpusReadDialogHelper", String.format(Locale.US,
                "TICK rfRSSI=%ddBm ocRSSI=%d temp=%.2fC power=%s",
                tagInfo.rssi, ocRssi, tempC,
                helper.powerControl != null
                    ? helper.powerControl.powerIndex + "/"
                        + String.format(Locale.US, "%.1fdBm", helper.powerControl.getPowerDbm())
                    : "?"));

            // Check if temperature is valid
            boolean temp_valid = !Double.isNaN(tempC) && rawTemp != 0xFFF0 && rawTemp != 0xFFFF;

            if (!FeatureFlags.sensorValuesEnabled) {
              tvTemp.setText(helper.activity.getString(R.string.na));
            } else if (temp_valid) {
              // Use Temperature Formatter
              double converted = helper.convertTemperature(tempC);
              tvTemp.setText(TemperatureFormatter.format(helper.activity, converted, 1));

              // Increment temperature reads counter
              helper.tempReadCount++;

              // Update individual temperature reads counter in layout
              TextView tvTempReads = dialog.findViewById(R.id.tv_status_temp_reads);
              if (tvTempReads != null) {
                tvTempReads.setText("(" + helper.tempReadCount + ")");
              }
            } else {
              // Temperature is invalid - display placeholder
              tvTemp.setText("--");
            }

            // === AUTO POWER CAP ===
            // Adjusts the power index so that the median of the last three raw OCRSSI
            // readings falls into the band [26, 29]. A median of 31 or more counts as
            // saturation and steps the power down by 3 dB.
            long now = System.currentTimeMillis();
            // The auto power cap runs inside this temperature block, so it is skipped when tvTemp
            // is null, when user data is shorter than 12 characters, or when parsing fails. The
            // setting is read on every tick and defaults to on.
            android.content.SharedPreferences _appPrefs =
                helper.activity.getSharedPreferences("RFIDGeneralSettings", Context.MODE_PRIVATE);
            boolean autoPowerEnabled = _appPrefs.getBoolean(
                "opus_ocrssi_auto_power",
                true);

            if (autoPowerEnabled && !helper.autoPowerPaused && ocRssi > 0) {
              // At most one auto-power change every 250 ms
              if (helper.powerControl != null && now - helper.lastPowerChangeMs >= 250L) {
                int currentPowerIdx = helper.powerControl.powerIndex;
                helper.lastPowerIndex = currentPowerIdx;

                // Reset the history if the RF RSSI moved more than 3 dB from the in-band baseline
                if (tagInfo.rssi != 0 && helper.baselineRfRssi != 0 && Math.abs(tagInfo.rssi - helper.baselineRfRssi) > 3) {
                  helper.ocRssiHistory.clear();
                  helper.baselineRfRssi = 0;
                  helper.minPowerIndex = -1;
                  helper.lastPowerIndex = -1;
                }
                final int TARGET_OCRSSI = 26;

                // The history holds at most three readings. Taking index size/2 of the sorted copy
                // gives the single reading, the larger of two, or the middle of three. For
                // example, 30, 27 and 33 give a median of 30.
                helper.ocRssiHistory.addLast(ocRssi);
                while (helper.ocRssiHistory.size() > 3) helper.ocRssiHistory.removeFirst();
                // Median of the recent readings
                int medianOcRssi;
                {
                  if (helper.ocRssiHistory != null && !helper.ocRssiHistory.isEmpty()) {
                    ArrayList<Integer> sorted = new ArrayList<>(helper.ocRssiHistory);
                    Collections.sort(sorted);
                    medianOcRssi = sorted.get(sorted.size() / 2);
                  } else {
                    medianOcRssi = 0;
                  }
                }

                // Step size: how far the median is above target
                int effectiveStep = medianOcRssi - TARGET_OCRSSI;
                final double SATURATION_STEP_DB = 3.0;

                // A median of 28 gives a step of 2, so the power is lowered by 2 dB. A median of
                // 20 gives -6, so it is raised by 6 dB.
                int targetIdx;
                if (medianOcRssi >= 31) {
                  // Saturation backoff: step down by SATURATION_STEP_DB, else one index
                  double currentDbm = helper.powerControl.getPowerDbm();
                  if (!Double.isNaN(currentDbm)) {
                    double targetDbm = currentDbm - SATURATION_STEP_DB;
                    int idxByMeas = helper.powerControl.indexForDbm(targetDbm);
                    if (idxByMeas >= 0) {
                      targetIdx = idxByMeas;
                    } else {
                      // When no index matches the target dBm, or the current dBm is unknown,
                      // saturation drops the power by exactly one index.
                      targetIdx = Math.max(0, currentPowerIdx - 1);
                    }
                  } else {
                    targetIdx = Math.max(0, currentPowerIdx - 1);
                  }
                  if (targetIdx < 0) targetIdx = 0;
                  Log.i("OpusReadDialogHelper",
                      "Auto-power-cap: OCRSSI saturation (median=" + medianOcRssi
                      + " raw=" + ocRssi + ") — stepping down " + SATURATION_STEP_DB
                      + " dB, index " + currentPowerIdx + " → " + targetIdx);
                } else {
                  // Normal adjustment by the step, falling back to an index offset
                  double currentDbm = helper.powerControl.getPowerDbm();
                  if (!Double.isNaN(currentDbm)) {
                    double targetDbm = currentDbm - effectiveStep;
                    int idxByMeas = helper.powerControl.indexForDbm(targetDbm);
                    if (idxByMeas >= 0) {
                      targetIdx = idxByMeas;
                    } else {
                      // This fallback treats the dB step as an index count. For example, index 10
                      // with a step of 3 gives 7.
                      targetIdx = currentPowerIdx - effectiveStep;
                    }
                  } else {
                    targetIdx = currentPowerIdx - effectiveStep;
                  }
                  if (targetIdx < 0) targetIdx = 0;
                  // The upper limit applies only to normal adjustment; a negative maxPowerIndex
                  // means no upper limit.
                  if (helper.maxPowerIndex >= 0 && targetIdx > helper.maxPowerIndex) targetIdx = helper.maxPowerIndex;
                }
                // The lower limit applies to both branches. A reset sets it back to -1 (no limit).
                // It can pull a saturation target back to the current index, which then causes no
                // change.
                if (helper.minPowerIndex >= 0 && targetIdx < helper.minPowerIndex) targetIdx = helper.minPowerIndex;

                // Target band for the OCRSSI median
                final int BAND_LO = 26;
                final int BAND_HI = 29;
                boolean inBand  = medianOcRssi >= BAND_LO && medianOcRssi <= BAND_HI;

                // No power change while the RF RSSI is known and at or below -55 dBm
                final int RSSI_SIGNAL_CAP_DBM = -55;
                boolean weakSignal = tagInfo.rssi != 0
                    && tagInfo.rssi <= RSSI_SIGNAL_CAP_DBM;

                // A change is made only when the median is out of band, the target differs from
                // the current index and the signal is not weak. The 250 ms gate starts again only
                // when a change is actually made.
                if (!inBand && targetIdx != currentPowerIdx && !weakSignal) {
                  Log.i("OpusReadDialogHelper",
                      "Auto-power-cap: median=" + medianOcRssi + " raw=" + ocRssi
                      + " target=" + TARGET_OCRSSI + " band=[" + BAND_LO + "," + BAND_HI + "]"
                      + " — index " + currentPowerIdx + " → " + targetIdx
                      + " (step=" + effectiveStep + ")");
                  helper.powerControl.setPowerIndex(targetIdx, false);
                  helper.lastPowerChangeMs = now;
                } else if (inBand && tagInfo.rssi != 0) {
                  // Remember the RF RSSI seen while in band
                  helper.baselineRfRssi = tagInfo.rssi;
                }
              }
            }
          } catch (Exception e) {
            // FALLBACK
            Log.w("OpusReadDialogHelper", "[TEMP DEBUG] refresh: parse error: " + e.getMessage());
            tvTemp.setText("--");
          }
        }

        // PC
        if (tvTagPc != null) {
          if (tagInfo.pcFromGetPC != 0) {
            tvTagPc.setText(String.format("PC: 0x%04X", tagInfo.pcFromGetPC));
          } else {
            tvTagPc.setText("PC: ----");
          }
        }

        // Sample collection state (from pcFromGetPC)
        PcDecoded pcDecoded;
        int samplesCollected = 0;
        int samplesTotal = 4096;

        // Only this branch assigns pcDecoded, so the break below is needed before the sample count
        // and alarm chips use it.
        if (tagInfo.pcFromGetPC != 0 && tagInfo.pcFromGetPC != 0x3000) {
          pcDecoded = PcDecoded.decode(tagInfo.pcFromGetPC);
          int pcNum = StateFormatter.fromPcState(pcDecoded.state);
          // States 7 and 5 mark an active sample-collection loop
          helper.loopModeActive = (pcNum == 7 || pcNum == 5);
          if (tvPowerMode != null) {
            tvPowerMode.setText(StateFormatter.displayName(pcNum));
          }
        } else {
          // PC not read yet (0 or 0x3000) — show Unknown
          if (tvPowerMode != null) {
            tvPowerMode.setText("Unknown");
          }
          // Skips the sample count and alarm chips, so they keep what the last tick showed.
          break refresh;
        }

        // Sample count - parse from current TID
        if (tagInfo.tid != null && tagInfo.tid.length() >= 128) {
          try {
            int counter = OpusLoggerManager.counterIndex(tagInfo.tid);

            // Estimated total based on counter value
            int[] estimatedTotals = {512, 1024, 1536, 2048, 2560, 3072, 3584, 4096};
            // Counter n from 0 to 7 gives 512·(n+1); any other value shows 4096.
            samplesTotal = (counter >= 0 && counter < estimatedTotals.length)
                          ? estimatedTotals[counter]
                          : 4096;
            samplesCollected = OpusLoggerManager.sampleCount(tagInfo.tid);
          } catch (Exception ex) {
            Log.w("OpusReadDialogHelper", "Could not parse sample data from TID: " + ex.getMessage());
          }
        }

        // A missing or short TID, or a parse failure, shows "0 / 4096".
        if (tvSampleCount != null) {
          tvSampleCount.setText(String.format("%d / %d", samplesCollected, samplesTotal));
        }

        // === ALARM CHIPS: Show TEMP as a chip + ALARM only when bit breached ===
        if (alarmChipsCard != null && alarmChipsContainer != null) {
          String tempChipText = "Temp: --";
          boolean showTempChip = false;
          boolean hasTempValue = false;
          try {
            boolean hasTempReading = tagInfo.userData != null && tagInfo.userData.length() >= 12;
            int ocRssi = tagInfo.opusInfo != null ? tagInfo.opusInfo.measurement.onChipRssi : 0;
            if (hasTempReading) {
              int rawTemp = Integer.parseInt(tagInfo.userData.substring(8, 12), 16);
              double tempC = TempConverter.decodeTemperature(rawTemp);
              // The temperature chip needs a nonzero OCRSSI as well as a valid reading and enabled
              // sensor values.
              if (ocRssi != 0 && !Double.isNaN(tempC) && FeatureFlags.sensorValuesEnabled) {
                tempChipText = "Temp: " + TemperatureFormatter.format(helper.activity, tempC, 1);
                showTempChip = true;
                hasTempValue = true;
              }
            }
          } catch (Exception e) { /* ignore */ }

          // Only the actual alarm bit counts as an alarm.
          // Temperature is shown as a success-colored chip.
          boolean showAlarmCard  = pcDecoded.hasAlarm() || showTempChip;
          alarmChipsCard.setVisibility(showAlarmCard ? View.VISIBLE : View.GONE);

          if (showAlarmCard) {
            // Chips are rebuilt on every tick. When the card is hidden, the old chips stay in it
            // unseen.
            alarmChipsContainer.removeAllViews();

            // Battery alarm chip: alarm_battery bg + on_warning text.
            if (pcDecoded.alarmLowBattery) {
              Chip battChip = new Chip(helper.activity, null);
              battChip.setText("Low Battery");
              battChip.setClickable(false);
              battChip.setCheckable(false);
              battChip.setChipBackgroundColorResource(R.color.alarm_battery);
              battChip.setTextColor(helper.activity.getResources().getColor(R.color.on_warning));
              alarmChipsContainer.addView(battChip);
            }
            // When the alarm bit is set but there is no value, the chip reads "Temp: --".
            if (pcDecoded.alarmTemperature || hasTempValue) {
              Chip tempChip = new Chip(helper.activity, null);
              tempChip.setText(tempChipText);
              tempChip.setClickable(false);
              tempChip.setCheckable(false);
              if (pcDecoded.alarmTemperature) {
                tempChip.setChipBackgroundColorResource(R.color.alarm_temperature);
                tempChip.setTextColor(helper.activity.getResources().getColor(R.color.on_error));
              } else {
                tempChip.setChipBackgroundColorResource(R.color.success);
                tempChip.setTextColor(helper.activity.getResources().getColor(R.color.on_primary));
              }
              // 180 dp in pixels; for example, a density of 2.0 gives 360 px.
              int minChipWidth = (int)(180 * helper.activity.getResources().getDisplayMetrics().density);
              tempChip.setMinimumWidth(minChipWidth);
              tempChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
              alarmChipsContainer.addView(tempChip);
            }
          }
        }
      }

    } catch (Exception ignored) {
      // A failed view update still lets the tick finish below
    }

    // Runs on every tick, including after exceptions above.
    helper.finishRefresh();
    if (isRefreshLoop && helper.reader != null) {
      long sleepMs = 300;

      // The next reader task is posted to the main thread, only in loop mode and while a reader
      // exists.
      new Handler(Looper.getMainLooper()).postDelayed(new ReaderTask(helper, 7), sleepMs);
    }

    // Clear the busy flag
    helper.refreshBusy = false;
  }

}
