/*
 * Converts between the API3 reader types and the com.qti.qrs service types, and pushes reader
 * configuration to the QRS service through ProtocolQC. Tag reports flow in through
 * convertTagDataToAPIType, and filters, prefilters, lock parameters and triggers flow out as QRS
 * objects that are sent by setPreFilter, setSingulationControl, setTriggerParams or setAllConfig.
 * Each change that is sent this way is followed by applyConfig on antenna 0. Regulatory data comes
 * from JSON records fetched through API3TransportWrapper and collected into ReaderCapabilities.
 * Two static flags, singleTagLocateInprogress and restoreTriggers, are shared by every instance
 * and control location data and the restoring of triggers.
 */
package com.zebra.rfid.api3;

import com.qti.qrs.IQRSService;
import com.qti.qrs.QRSAccessFilter;
import com.qti.qrs.QRSAccessFilterCriterion;
import com.qti.qrs.QRSAccessOpResult;
import com.qti.qrs.QRSAccessParam;
import com.qti.qrs.QRSAntennaID;
import com.qti.qrs.QRSLockParam;
import com.qti.qrs.QRSMemoryBank;
import com.qti.qrs.QRSOtherParam;
import com.qti.qrs.QRSPreFilterParam;
import com.qti.qrs.QRSReader;
import com.qti.qrs.QRSReaderCapabilities;
import com.qti.qrs.QRSRegionDomainBasedCapability;
import com.qti.qrs.QRSReport;
import com.qti.qrs.QRSReportParams;
import com.qti.qrs.QRSSetReaderConfig;
import com.qti.qrs.QRSSingulationControl;
import com.qti.qrs.QRSStartStopTriggers;
import com.qti.qrs.QRSStatus;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;

public class QCHelper {

	public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("QCHelper");
	/**
	 * Service handle passed to every ProtocolQC call; setQRSService can replace it after
	 * construction.
	 */
	private IQRSService qrsService;
	private QRSReader qrsReader;
	private ProtocolQC protocolQC;
	/**
	 * Static, so one flag covers all instances; while true, convertTagDataToAPIType attaches
	 * LocationInfo to any tag whose RSSI is valid.
	 */
	public static Boolean singleTagLocateInprogress = false;
	/**
	 * Set by sendStartStopTriggerCommand when it installs its own access triggers, and cleared
	 * only by the restoreTriggers method, which puts back the caller's saved triggers.
	 */
	public static Boolean restoreTriggers = false;
	private IReaders mReaders = null;
	/**
	 * Non-blocking guard: lockApi and unLockApi toggle it instead of holding a monitor across an
	 * operation.
	 */
	private AtomicBoolean APILock = new AtomicBoolean(false);

	/**
	 * Releases the lock without any check of who took it, so any caller can free a lock that
	 * another caller holds.
	 */
	public synchronized void unLockApi() {
		APILock.set(false);
	}


	/**
	 * Returns true only to the caller whose compare-and-set flips false to true; every later call
	 * returns false until unLockApi runs, and none of them wait.
	 */
	public synchronized Boolean lockApi() {
		if (APILock.compareAndSet(false, true))
			return true;
		else
			return false;
	}


	/**
	 * Timeout that restoreTriggers passes to sendStartStopTriggerCommand.
	 */
	private int accessTimeout = 5000;
	
	public QCHelper(ProtocolQC _protocolQC, IQRSService qrsSvcMgr_) {
		this.qrsService = qrsSvcMgr_;
		// The IReaders singleton receives the attach and detach notifications sent by
		// qcDeviceAttached and qcDeviceDetached.
		mReaders = IReaders.getInstance();
		protocolQC = _protocolQC;
	}

	public void setQRSService(IQRSService qrsSvcMgr_) {
		qrsService = qrsSvcMgr_;
	}

	/**
	 * Maps an API3 memory bank name to a QRS bank index: RESERVED 0, EPC 1, TID 2, USER 3. An
	 * unknown name is logged and yields null, and callers hand that null straight to their
	 * setters. A null argument makes the string switch throw NullPointerException.
	 * convertTagDataToAPIType and setPrefilterValues apply the reverse mapping.
	 */
	public QRSMemoryBank MemoryMatch(String memoryBank) {
		int idx = -1;
		switch (memoryBank) {
			case "MEMORY_BANK_EPC": idx = 1 ; break;
			case "MEMORY_BANK_TID":  idx= 2  ; break;
			case "MEMORY_BANK_USER":  idx= 3  ; break;
			case "MEMORY_BANK_RESERVED":  idx = 0 ; break;
			default: LOGGER.log(Level.WARNING,"MemoryMatch: Invalid memory bank type: "+memoryBank); break;
		}
		QRSMemoryBank result = null;
		if (idx != -1) {
			result = new QRSMemoryBank(idx);
		}
		LOGGER.log(Level.INFO,"MemoryMatch result : "+result);
		return result;
	}

	/**
	 * Returns one element per byte, widened to 0–255 by masking. For example, (byte)0xE2 is -30 as
	 * a signed byte and becomes 226.
	 */
	public List<Integer> convertByteArrayToList(byte[] byteArray) {
        List<Integer> intList = new ArrayList<>();
        for (byte b : byteArray) {
            int unsignedByte = b & 0xFF;
            intList.add(unsignedByte);
        }
        return intList;
    }

	/**
	 * Returns one element per hex character, which is one nibble and not one byte. For example,
	 * "E280" becomes [14, 2, 8, 0]. Any character that is not a hex digit throws
	 * NumberFormatException.
	 */
	public List<Integer> convertStringToList(String str) {
        List<Integer> intList = new ArrayList<>();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int value = Integer.parseInt(String.valueOf(c), 16);
			intList.add(value);
        }
        return intList;
    }

	/**
	 * Fills tagData in place from one QRS report. A null report returns early and leaves tagData
	 * as it was. currentTrailIdx picks which access-operation result is read and must be a valid
	 * index into that list. memMatch only sets the memory bank label; when it is null,
	 * m_eMemoryBank is left unchanged.
	 */
	public void convertTagDataToAPIType(QRSReport response_tagData, TagData tagData, int currentTrailIdx, boolean skipSeenTimeConversion, QRSMemoryBank memMatch) {
		LOGGER.log(Level.INFO, "convertTagDataToAPIType");
		if (response_tagData == null) {
			LOGGER.log(Level.INFO, "convertTagDataToAPIType: response_tagData null");
			return;
		}
		// Each UII element becomes two uppercase hex digits, so the tag ID matches the format used
		// for read data below.
		tagData.m_sTagID = convertUIIToString(response_tagData.get_Uii_data());
		// The antenna is always reported as 1, whatever the report contains.
		tagData.m_AntennaID = 1;
		if (response_tagData.get_Peak_rssi_valid() == true) {
			// The report gives RSSI in hundredths of a dBm, and integer division truncates toward
			// zero. For example, -6543 becomes -65.
			tagData.m_PeakRSSI = (short)((short)response_tagData.get_Peak_rssi_dbm100()/100);
		}
		tagData.m_PhaseInfo = (short) response_tagData.get_Phase();
		// Only the last four decimal digits of the channel value are kept; see
		// convertChannelFreqToShort.
		tagData.m_ChannelIndex = convertChannelFreqToShort(response_tagData.get_Channel_index());
		tagData.m_TagSeenCount = response_tagData.get_Tag_found_count();
		if (response_tagData.get_PcValid()) {
			tagData.m_PC = response_tagData.get_PC();
		}

		if (response_tagData.get_CRC_valid()) {
			tagData.m_CRC = response_tagData.get_CRC();
		}
		// Location data needs both the locate flag and a valid RSSI. The relative distance comes
		// from the already-converted dBm value, so -65 gives 49.
		if (QCHelper.singleTagLocateInprogress  == true) {
			if(response_tagData.get_Peak_rssi_valid() == true) {
				tagData.m_bContainsLocationInfo = true;
				tagData.LocationInfo = new LocationInfo();
				tagData.LocationInfo.m_RelativeDistance = (short) calculateRSSIInPercentage(tagData.m_PeakRSSI);
			}
		}

		// Both timestamps must be strings that Instant.parse accepts (ISO-8601 instants ending in
		// Z); any other form throws DateTimeParseException. Callers whose reports lack these
		// stamps pass skipSeenTimeConversion as true.
		if (!skipSeenTimeConversion) {		
			Instant instantfirstSeen = Instant.parse(response_tagData.get_First_found_time_stamp());
			tagData.SeenTime.getUpTime().m_FirstSeenTimeStamp = instantfirstSeen.toEpochMilli();

			Instant instantlastSeen = Instant.parse(response_tagData.get_Last_found_time_stamp());
			tagData.SeenTime.getUpTime().m_LastSeenTimeStamp = instantlastSeen.toEpochMilli();
	        }

		// Access fields are filled only when the report carries operation results; a plain
		// inventory report stops here.
		if (!response_tagData.get_qRSOpResult().isEmpty()) {
			QRSAccessOpResult opResult = response_tagData.get_qRSOpResult().get(currentTrailIdx);
			// An opcode outside 1–7 maps to null, so none of the opcode-specific branches below
			// match.
			tagData.m_eOpCode = GetAccessOperationCodeValue(opResult.getOpcode());
			if (tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
				// Permalock status is copied only for block-permalock results.
				tagData.m_PermaLockData = response_tagData.get_qRSOpResult().get(currentTrailIdx).getPerma_lock_status();
			}
			if ((tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) ||
				(tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) ||
				(tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE)	)
			{
				// A words-written count is kept only for the three operations that write memory.
				tagData.m_nNumWordsWritten = response_tagData.get_qRSOpResult().get(currentTrailIdx).getNum_words_written();
			}
			// Some status codes map to null (see GetAccessOperationStatusValue), and in that case
			// m_eOpStatus becomes null.
			tagData.m_eOpStatus = GetAccessOperationStatusValue(response_tagData.get_qRSOpResult().get(currentTrailIdx).getResult());
			if(memMatch != null) {
				// Reverse of MemoryMatch. A bank index outside 0–3 leaves m_eMemoryBank unchanged.
				switch (memMatch.getMemBank()) {
                    case 0: 
						tagData.m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_RESERVED;
						break;
					case 1: tagData.m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_EPC ;
						break;
					case 2: tagData.m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_TID ;
						break;
					case 3: tagData.m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_USER;
						break;
                }
			}
			// Read data is present only for operations that returned memory contents, and it is
			// hex-encoded in the same way as the tag ID.
			if (response_tagData.get_qRSOpResult().get(currentTrailIdx).getRead_data() != null) {
				tagData.m_MemoryBankData = convertUIIToString(response_tagData.get_qRSOpResult().get(currentTrailIdx).getRead_data());
			}
		}
	}

	/**
	 * Formats each element as at least two uppercase hex digits. For example, [226, 0, 17] becomes
	 * "E20011". An empty list gives an empty string, and a value above 255 gives more than two
	 * digits.
	 */
	public String convertUIIToString(List<Integer> intList) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < intList.size(); i++) {
            Integer value = intList.get(i);
            hexString.append(String.format("%02X", value));
        }
        return hexString.toString();
    }

	/**
	 * Parses pairs of hex characters into byte values. With an odd length, the final character is
	 * parsed alone. For example, "ABC" becomes [171, 12]. An empty string gives an empty list; a
	 * null string throws NullPointerException.
	 */
	public List<Integer> convertWriteDataToList(String writeDataStr) {
        List<Integer> writeDataList = new ArrayList<>();
        if (!writeDataStr.isEmpty()) {
            int i = 0;
            while (i < writeDataStr.length()) {
                int value;
                if (i == writeDataStr.length() - 1) {
                    String singleChar = String.valueOf(writeDataStr.charAt(i));
                    value = Integer.parseInt(singleChar, 16);
                    i++;
                } else {
                    String pair = writeDataStr.substring(i, i + 2);
                    value = Integer.parseInt(pair, 16);
                    i += 2;
                }
                writeDataList.add(value);
            }
        }
        return writeDataList;
    }

	/**
	 * Maps QRS opcode numbers 1–7 to API3 operation codes. Zero and every other value return null.
	 */
	private ACCESS_OPERATION_CODE GetAccessOperationCodeValue(int ordinal) {
		switch (ordinal) {
		case 1:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
		case 2:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;
		case 3:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL;
		case 4:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK;
		case 5:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE;
		case 6:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE;
		case 7:
			return ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK;
		}
		return null;
	}
	
	/**
	 * Linear scale where 0 dBm gives 100 and -128 dBm gives 0. For example, -65 gives 100 -
	 * 50.78125 = 49.21875; the fraction 0.21875 is not above 0.5, so the result is floored to 49.
	 * A fraction of exactly 0.5 also rounds down. Inputs above 0 dBm give more than 100, and
	 * inputs below -128 give a negative result.
	 */
	private int calculateRSSIInPercentage(int rssiInDbm) {
        double percentage = 100.0 - ((rssiInDbm) / -128.0) * 100;
        double roundVal = percentage - Math.floor(percentage);
        // If roundVal > 0.5 then ceil else floor
        return (int)((roundVal) > 0.5 ? Math.ceil(percentage): Math.floor(percentage));
	}

	// Channel frequency reduced to its last four digits
	private short convertChannelFreqToShort(int channelFreq) {
		// For example, 902750 becomes 2750. The remainder is always below 10000, so the cast to
		// short cannot overflow, and Math.abs turns the negative remainder of a negative input
		// positive.
		return (short) Math.abs(channelFreq % 10000);
	}

	/**
	 * Maps a QRS result code to an API3 status. Code 24 means success. Code 0 and any code outside
	 * 0–24 give an unknown error. The listed codes 1, 2, 6–8 and 15–23 return null rather than a
	 * status.
	 */
	private ACCESS_OPERATION_STATUS GetAccessOperationStatusValue(int ordinal) {
		switch (ordinal) {
		case 0:
			return ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
		case 1:
		case 2:
		case 6:
		case 7:
		case 8:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
			return null;
		case 3:
			return ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR;
		case 4:
			return ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_LOCKED_ERROR;
		case 5:
			return ACCESS_OPERATION_STATUS.ACCESS_TAG_CRC_ERROR;
		case 9:
			return ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
		case 10:
			return ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
		case 11:
			return ACCESS_OPERATION_STATUS.ACCESS_READER_NON_SPECIFIC_ERROR;
		case 12:
			return ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
		case 13:
			return ACCESS_OPERATION_STATUS.ACCESS_TAG_PASSWORD_ERROR;
		case 14:
			return ACCESS_OPERATION_STATUS.ACCESS_ZERO_KILL_PASSWORD_ERROR;
		case 24:
			return ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
	     default:
	    	return ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
		}
	}

	/**
	 * Builds up to two QRS access filters from patterns A and B; a pattern whose tag pattern is
	 * null is skipped. Bit offset and bit count are divided by 16 to give word units, so offset 32
	 * becomes word pointer 2 and 96 bits become 6. Returns null when neither pattern is present,
	 * and otherwise marks the request as multi-tag.
	 */
	public QRSAccessParam sendAccessFilter(AccessFilter accessFilter) {
		LOGGER.log(Level.INFO, "sendAccessFilter");
		QRSAccessParam accessParam = new QRSAccessParam();
		List<QRSAccessFilter> qrsAccessFilters = new ArrayList<>();
		QRSAccessFilter qrsAccessFilterA = new QRSAccessFilter();
		QRSAccessFilter qrsAccessFilterB = new QRSAccessFilter();
		if(accessFilter.TagPatternA.getTagPattern() != null) {
			qrsAccessFilterA.setTagPattern(convertByteArrayToList(accessFilter.TagPatternA.getTagPattern()));
			// MemoryMatch receives the enum's toString() value, so the bank is set only when that
			// string is one of the four names MemoryMatch recognises.
			qrsAccessFilterA.setqRSMemoryBank(MemoryMatch(accessFilter.TagPatternA.getMemoryBank().toString()));
			qrsAccessFilterA.setTagPatternMask(convertByteArrayToList(accessFilter.TagPatternA.getTagMask()));
			qrsAccessFilterA.setMSBPtr(accessFilter.TagPatternA.getBitOffset() / 16);
			qrsAccessFilterA.setTagPatternBitCount(accessFilter.TagPatternA.getTagPatternBitCount() / 16);
			// Criterion 1 marks a pattern that must match and 0 marks a negated pattern: A_AND_B
			// gives A=1, NOTA_AND_B gives A=0, NOTA_AND_NOTB gives A=0, and A_AND_NOTB and A give
			// A=1. Any other match pattern leaves the criterion unset.
			if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.A_AND_B)) {
				qrsAccessFilterA.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(1));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.NOTA_AND_B)) {
				qrsAccessFilterA.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(0));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.NOTA_AND_NOTB)) { 
				qrsAccessFilterA.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(0));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.A_AND_NOTB)) { 
				qrsAccessFilterA.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(1));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.A)) { 
				qrsAccessFilterA.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(1));
			}
			qrsAccessFilters.add(qrsAccessFilterA);
		}
		if(accessFilter.TagPatternB.getTagPattern() != null) {
			qrsAccessFilterB.setTagPattern(convertByteArrayToList(accessFilter.TagPatternB.getTagPattern()));
			qrsAccessFilterB.setqRSMemoryBank(MemoryMatch(accessFilter.TagPatternB.getMemoryBank().toString()));
			qrsAccessFilterB.setTagPatternMask(convertByteArrayToList(accessFilter.TagPatternB.getTagMask()));
			qrsAccessFilterB.setMSBPtr(accessFilter.TagPatternB.getBitOffset() / 16);
			qrsAccessFilterB.setTagPatternBitCount(accessFilter.TagPatternB.getTagPatternBitCount() / 16);
			// Mirrors the branch for A: B gets 1 for A_AND_B and NOTA_AND_B, and 0 for
			// NOTA_AND_NOTB, A_AND_NOTB and A.
			if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.A_AND_B)) {
				qrsAccessFilterB.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(1));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.NOTA_AND_B)) { 
				qrsAccessFilterB.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(1));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.NOTA_AND_NOTB)) { 
				qrsAccessFilterB.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(0));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.A_AND_NOTB)) { 
				qrsAccessFilterB.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(0));
			}else if(accessFilter.getAccessFilterMatchPattern().equals(FILTER_MATCH_PATTERN.A)) {
				qrsAccessFilterB.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(0));
			}
			qrsAccessFilters.add(qrsAccessFilterB);
		}
		if(qrsAccessFilters.isEmpty()) {
			LOGGER.log(Level.WARNING,"sendAccessFilter: No valid access filter provided");
			return null;
 		}
		accessParam.setqRSAccessFilter(qrsAccessFilters);
		accessParam.setIs_multi_tag(true);
		return accessParam;
	}

	/**
	 * Builds one single-tag filter that matches a hex tag ID exactly. The pattern list holds one
	 * element per hex character, and the mask is a same-length list of 15s, which means every
	 * nibble must match. The word pointer is 2 in the EPC bank, or 0 in the TID bank when
	 * isTID_MEM is true.
	 */
	public QRSAccessParam sendAccessFilter(String tagId, boolean isTID_MEM) {
		LOGGER.log(Level.INFO, "sendAccessFilter with tagID: " + tagId + " isTID_MEM: " + isTID_MEM);
		QRSAccessParam accessParam = new QRSAccessParam();
		List<QRSAccessFilter> qrsAccessFilters = new ArrayList<>();
		QRSAccessFilter qrsAccessFilter = new QRSAccessFilter();
		qrsAccessFilter.setTagPattern(convertStringToList(tagId));
		qrsAccessFilter.setqRSAccessFilterCriterion(new QRSAccessFilterCriterion(1));
		qrsAccessFilter.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_EPC"));
		List<Integer> tagMaskBitsInIntList = new ArrayList<Integer>(Collections.nCopies(tagId.length(), (Character.digit('F', 16))));
		qrsAccessFilter.setTagPatternMask(tagMaskBitsInIntList);
		qrsAccessFilter.setMSBPtr(2);
		if (isTID_MEM) {
			qrsAccessFilter.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_TID"));
			qrsAccessFilter.setMSBPtr(0);
		}
		// The nibble count divided by 4 gives the same word count that the other overload gets by
		// dividing bits by 16. For example, 24 hex characters are 96 bits, which gives 6.
		qrsAccessFilter.setTagPatternBitCount(tagMaskBitsInIntList.size() / 4);
		qrsAccessFilters.add(qrsAccessFilter);
		accessParam.setqRSAccessFilter(qrsAccessFilters);
		accessParam.setIs_multi_tag(false);
		return accessParam;
	}

    /**
     * In access-filter mode, this narrows the reader to a single tag ID. Otherwise it restores the
     * prefilters and singulation control the caller saved earlier. Each step stops at its first
     * failed call and returns RFID_COMM_SEND_ERROR. A failure of the final applyConfig also
     * returns that error. Assigning a new object to singulationControl only rebinds the local
     * parameter, so the caller's saved object is left untouched.
     */
    public	RFIDResults setAccessPrefilter(String accessEpcFilter, boolean useAccessFilter, boolean isTidMem, List<QRSPreFilterParam> prefilterParams, QRSSingulationControl singulationControl) {
        LOGGER.log(Level.INFO,"setAccessPrefilter");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        QRSStatus qrsStatus;
    	if (useAccessFilter) {
            List<QRSPreFilterParam> tagFilter= new ArrayList<QRSPreFilterParam>();
            QRSPreFilterParam preFilterParams = null;
            /* PreFilterParams */
            preFilterParams = new QRSPreFilterParam();
            preFilterParams.setTagMaskToCompare(convertStringToList(accessEpcFilter));
            // Prefilter lengths and pointers are in bits: 24 hex characters give 96. The pointer
            // of 32 bits is the same position as the word pointer 2 (2 × 16) that sendAccessFilter
            // uses for EPC.
            preFilterParams.setTagMaskToCompareBitCount(accessEpcFilter.length()*4);
            preFilterParams.setMsbPtr(32);
            preFilterParams.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_EPC"));
            if (isTidMem) {
                preFilterParams.setMsbPtr(0);
                preFilterParams.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_TID"));
            }
            // Target 0 and action 4 are the values setPrefilterValues reads back as inventoried
            // state S0 and STATE_AWARE_ACTION_INV_B_NOT_INV_A.
            preFilterParams.setTarget(0);
            preFilterParams.setAction(4);
            preFilterParams.setIsActive(true);
            /* Singulation Control */
            tagFilter.add(preFilterParams);
            // Temporary singulation settings for the single-tag access: session 0, target 1,
            // select 0 and a tag count of 30.
            singulationControl = new QRSSingulationControl();
            singulationControl.setSession(0);
            singulationControl.setqRSTarget(1);
            singulationControl.setqRSSelSl(0);
            singulationControl.setTag_count(30);
            qrsStatus = new QRSStatus(17);

            // The prefilter must be sent before singulation control, and both must be sent before
            // applyConfig, which commits them.
            qrsStatus = protocolQC.setPreFilter(qrsService, tagFilter);
            if (qrsStatus.getStatus() == 0) {
                LOGGER.log(Level.INFO," setPreFilter success");
            } else {
                LogUtils.logStatusFailure(" setPreFilter failed: ", qrsStatus, LOGGER, Level.WARNING);
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                return results;
            }

            qrsStatus = new QRSStatus(17);

            qrsStatus = protocolQC.setSingulationControl(qrsService, singulationControl);
            if (qrsStatus.getStatus() == 0) {
                LOGGER.log(Level.INFO," setSingulationControl success");
            } else {
                LogUtils.logStatusFailure(" setSingulationControl failed: ", qrsStatus, LOGGER, Level.WARNING);
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                return results;
            }

            QRSAntennaID qrsAntennaID = null;
            qrsAntennaID = new QRSAntennaID();
            qrsAntennaID.setAntenna_id(0);
            qrsStatus = protocolQC.applyConfig(qrsService, qrsAntennaID, true);
            if (qrsStatus.getStatus() == 0) {
                LOGGER.log(Level.INFO,"setAccessPrefilter applyConfigStatus successfully applied");
            } else {
                LogUtils.logStatusFailure("setAccessPrefilter applyConfigStatus failed: ", qrsStatus, LOGGER, Level.WARNING);
                results = RFIDResults.RFID_COMM_SEND_ERROR;
            }
    	}
    	else {
    		// Only a null list skips the prefilter step. An empty list is still sent to the
    		// service.
    		if(prefilterParams != null) {
        		if(!prefilterParams.isEmpty()) {
        			LOGGER.log(Level.INFO,"restoring prefilter");
        		}else {
        			LOGGER.log(Level.INFO,"No prefilter to restore");

        		}
        		qrsStatus = new QRSStatus(17);
        		qrsStatus = protocolQC.setPreFilter(qrsService, prefilterParams);
                if (qrsStatus.getStatus() == 0) {
                    LOGGER.log(Level.INFO,"setPreFilter success");
                } else {
                    LogUtils.logStatusFailure(" setPreFilter failed: ", qrsStatus, LOGGER, Level.WARNING);
                    results = RFIDResults.RFID_COMM_SEND_ERROR;
                    return results;
                }
        	}
        	
    		// A null singulation control is skipped, but applyConfig below runs in every case.
    		if(singulationControl != null) {
                qrsStatus = new QRSStatus(17);
                qrsStatus = protocolQC.setSingulationControl(qrsService, singulationControl);
                if (qrsStatus.getStatus() == 0) {
                    LOGGER.log(Level.INFO," setSingulationControl success");
                } else {
                    LogUtils.logStatusFailure(" setSingulationControl failed: ", qrsStatus, LOGGER, Level.WARNING);
                    results = RFIDResults.RFID_COMM_SEND_ERROR;
                    return results;
                }
        	}else {
        		LOGGER.log(Level.INFO,"No singulation control to restore");
        	}

            QRSAntennaID qrsAntennaID = null;
            qrsAntennaID = new QRSAntennaID();
            qrsAntennaID.setAntenna_id(0);
            qrsStatus = protocolQC.applyConfig(qrsService, qrsAntennaID, true);
            if (qrsStatus.getStatus() == 0) {
                LOGGER.log(Level.INFO, "applyConfigStatus successfully applied");
            } else {
                LogUtils.logStatusFailure("applyConfigStatus failed: ", qrsStatus, LOGGER, Level.WARNING);
                results = RFIDResults.RFID_COMM_SEND_ERROR;
            }
    	}
        return results;
    }

   /**
    * Acts only when a temporary trigger was installed earlier and no single-tag locate is running.
    * It resends the caller's saved triggers as they are and then clears the flag. In every other
    * case it returns success without contacting the service.
    */
   public RFIDResults restoreTriggers(boolean isSingleTagLocateInProgress, QRSStartStopTriggers mStartStopTriggers)
    {
            	if( restoreTriggers && isSingleTagLocateInProgress != true ) {
            		RFIDResults results = sendStartStopTriggerCommand(true, accessTimeout, mStartStopTriggers);
            		// The flag is cleared even when sending fails, so a failed restore is not
            		// retried by a later call.
            		restoreTriggers = false;
            		return results;
                }     
        
        return RFIDResults.RFID_API_SUCCESS;
    }

	/**
	 * With useSendStartStopFromOperation false, this installs its own triggers (start type 0, stop
	 * type 3, timeout set to accessTimeout) and requires mStartStopTriggers to be non-null so that
	 * they can be restored later. With true, it sends mStartStopTriggers unchanged. Both paths
	 * then call applyConfig on antenna 0 and return RFID_COMM_SEND_ERROR at the first failure.
	 */
	public RFIDResults sendStartStopTriggerCommand(boolean useSendStartStopFromOperation, int accessTimeout, QRSStartStopTriggers mStartStopTriggers) {

		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		if (!useSendStartStopFromOperation) {
			if (mStartStopTriggers == null) {
				return (results = RFIDResults.RFID_COMM_SEND_ERROR);
			}
		}
		QRSStatus qrsStatus;
		QRSAntennaID qrsAntennaID = null;
		if (results == RFIDResults.RFID_API_SUCCESS) {
			if (!useSendStartStopFromOperation) {

				QRSStartStopTriggers startStopTriggers = new QRSStartStopTriggers();
				startStopTriggers.setStartTriggerType(0);
				startStopTriggers.setUtctime("NOT APPLICABLE");
				startStopTriggers.setStopTriggerType(3);
				startStopTriggers.setTimeout(accessTimeout);

				// The flag is raised before the send, so it stays set even if setTriggerParams or
				// applyConfig fails below.
				restoreTriggers = true;

				qrsStatus = new QRSStatus(17);
				qrsStatus = protocolQC.setTriggerParams(qrsService, startStopTriggers);
				if (qrsStatus.getStatus() == 0) {
					LOGGER.log(Level.INFO," setStartStopTrigger success");
				} else {
					LogUtils.logStatusFailure(" setStartStopTrigger failed: ", qrsStatus, LOGGER,Level.WARNING);
					results = RFIDResults.RFID_COMM_SEND_ERROR;
					return results;
				}

				qrsAntennaID = new QRSAntennaID();
				qrsAntennaID.setAntenna_id(0);
				qrsStatus = protocolQC.applyConfig(qrsService, qrsAntennaID, true);
				if (qrsStatus.getStatus() == 0) {
					LOGGER.log(Level.INFO," applyConfigStatus successfully applied");
				} else {
					LogUtils.logStatusFailure(" applyConfigStatus failed: ", qrsStatus, LOGGER,Level.WARNING);
					results = RFIDResults.RFID_COMM_SEND_ERROR;
					return results;
				}
			} else {

				qrsStatus = new QRSStatus(17);
				qrsStatus = protocolQC.setTriggerParams(qrsService, mStartStopTriggers);
				if (qrsStatus.getStatus() == 0) {
					LOGGER.log(Level.INFO," setStartStopTrigger success");
				} else {
					LogUtils.logStatusFailure(" setStartStopTrigger failed: ", qrsStatus, LOGGER,Level.WARNING);
					results = RFIDResults.RFID_COMM_SEND_ERROR;
					return results;
				}

				qrsAntennaID = new QRSAntennaID();
				qrsAntennaID.setAntenna_id(0);
				qrsStatus = protocolQC.applyConfig(qrsService, qrsAntennaID, true);
				if (qrsStatus.getStatus() == 0) {
					LOGGER.log(Level.INFO," applyConfigStatus successfully applied");
				} else {
					LogUtils.logStatusFailure(" applyConfigStatus failed: ", qrsStatus, LOGGER,Level.WARNING);
					results = RFIDResults.RFID_COMM_SEND_ERROR;
					return results;
				}
			}
		}
		return results;

	}

	/**
	 * Builds a full reader configuration from an MCC and domain string and sends it in a single
	 * setAllConfig call, with empty prefilters, a fresh singulation control and default triggers
	 * and report parameters. If the MCC is not among the supported regions, the method returns
	 * RFID_CONFIG_GET_FAILED without sending anything. An empty MCC skips the region setup, and
	 * the default QRSSetReaderConfig is sent.
	 */
	public RFIDResults setAllConfig(ReaderCapabilities readerCapabilities, String mccDomain, QRSReaderCapabilities readerCapabilities_qc) {

		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		QRSStatus qrsStatus;
		QRSAntennaID qrsAntennaID = null;
		qrsAntennaID = new QRSAntennaID();
		qrsAntennaID.setAntenna_id(0);
		List<QRSPreFilterParam> preFilters = new ArrayList<QRSPreFilterParam>();
		QRSSetReaderConfig qrsSetReaderConfig = new QRSSetReaderConfig();
		List<Integer> chIndexList = new ArrayList<Integer>();

		String[] parts;
		String MCC="";
		String regDomain="";
		// The string is split on literal '$'. When it contains "DEFAULT" anywhere, fields 1 and 2
		// are used, so "DEFAULT$310$FCC" gives MCC "310" and domain "FCC". Otherwise fields 0 and
		// 1 are used, as in "310$FCC". Too few fields throw ArrayIndexOutOfBoundsException, and a
		// non-numeric MCC throws NumberFormatException.
		if (mccDomain.contains("DEFAULT")) {
			parts = mccDomain.split("\\$");
			MCC =parts[1];
			regDomain = parts[2];
        } else {
        	parts = mccDomain.split("\\$");
			MCC =parts[0];
			regDomain = parts[1];
        	LOGGER.log(Level.INFO, "User set MCC:"+mccDomain);
        }
		if(!MCC.isEmpty()) {
			LOGGER.log(Level.INFO, "Region-MCC: "+MCC+" domain: "+regDomain);
			if (fetchJsonRegFromMcc(Integer.parseInt(MCC), readerCapabilities) != null) {
				// The table index is the position in the QC capability list whose domain code
				// equals the code for the domain name. An unknown name gives code 0, and a code
				// with no matching entry gives -1, which is passed on unchanged.
				qrsSetReaderConfig.setReg_domain_tbl_index(getRegDomainIdx(readerCapabilities_qc, fetchJsonDomain(regDomain)));
				qrsSetReaderConfig.setMcc(Integer.parseInt(MCC));
				qrsSetReaderConfig.setChannel_index(chIndexList);
				qrsSetReaderConfig.setqRSAntennaID(qrsAntennaID);
				// Fixed starting values: transmit power 2500, tari 25000, hop table 0, PHY mode 0,
				// and an empty channel list.
				qrsSetReaderConfig.setTx_power(2500);
				qrsSetReaderConfig.setHop_table_index(0);
				qrsSetReaderConfig.setPhy_mode_index(0);
				qrsSetReaderConfig.setTari(25000);
			} else {
				LOGGER.log(Level.WARNING, "No Regulatory record found for the MCC:"+MCC);
				return RFIDResults.RFID_CONFIG_GET_FAILED;
			}
		}
		
		QRSReportParams reportParams = null;

		QRSStartStopTriggers startStopTriggers = new QRSStartStopTriggers();
		startStopTriggers.setUtctime("NOT APPLICABLE");
		reportParams = new QRSReportParams();
		// The report parameters' group comparison mask is set to an empty string before sending.
		reportParams.getqRSPostProcessing().getqRSGroup().setTagMaskToCompare("");
		qrsStatus = new QRSStatus(17);

		qrsStatus = protocolQC.setAllConfig(qrsService, qrsSetReaderConfig, preFilters, new QRSSingulationControl(), startStopTriggers, reportParams, false);
		if (qrsStatus.getStatus() == 0) {
			LOGGER.log(Level.INFO,"setAllConfig successfully applied");
		} else {
			LOGGER.log(Level.WARNING,"setAllConfig failed: "+ qrsStatus.statusToString());
			results = RFIDResults.RFID_COMM_SEND_ERROR;
		}
		return results;
	}

	/**
	 * Replaces the lock list on qrsOtherParam with one entry per non-null privilege among the
	 * first five array slots, and every slot index 0–4 becomes the data field. The actions are
	 * UNLOCK 0, PERMA_UNLOCK 1, READ_WRITE 2 and PERMA_LOCK 3. For example, {null, READ_WRITE,
	 * null, null, PERMA_LOCK} gives [(2, 1), (3, 4)]. The array needs at least five entries. A
	 * non-null privilege outside these four still adds an entry, with action and field left unset.
	 */
	public void lockMatch(QRSOtherParam qrsOtherParam, TagAccess.LockAccessParams lockAccessParams) {
		List<QRSLockParam> mylockparams = new ArrayList<>();
		for(int i=0;i<5;i++) {
			QRSLockParam qrsLockParam = new QRSLockParam();
			if (lockAccessParams.getLockPrivilege()[i] != null ){
				if(i==0) {
					if(lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
					{
						qrsLockParam.setAction(2);
						qrsLockParam.setData_field(0);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
					{
						qrsLockParam.setAction(3);
						qrsLockParam.setData_field(0);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
					{
						qrsLockParam.setAction(1);
						qrsLockParam.setData_field(0);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
					{
						qrsLockParam.setAction(0);
						qrsLockParam.setData_field(0);
					}
				}
				else if(i==1) {
					if(lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
					{
						qrsLockParam.setAction(2);
						qrsLockParam.setData_field(1);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
					{
						qrsLockParam.setAction(3);
						qrsLockParam.setData_field(1);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
					{
						qrsLockParam.setAction(1);
						qrsLockParam.setData_field(1);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
					{
						qrsLockParam.setAction(0);
						qrsLockParam.setData_field(1);
					}
				}
				else if(i==2) {
					if(lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
					{
						qrsLockParam.setAction(2);
						qrsLockParam.setData_field(2);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
					{
						qrsLockParam.setAction(3);
						qrsLockParam.setData_field(2);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
					{
						qrsLockParam.setAction(1);
						qrsLockParam.setData_field(2);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
					{
						qrsLockParam.setAction(0);
						qrsLockParam.setData_field(2);
					}
				}
				else if(i==3) {
					if(lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
					{
						qrsLockParam.setAction(2);
						qrsLockParam.setData_field(3);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
					{
						qrsLockParam.setAction(3);
						qrsLockParam.setData_field(3);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
					{
						qrsLockParam.setAction(1);
						qrsLockParam.setData_field(3);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
					{
						qrsLockParam.setAction(0);
						qrsLockParam.setData_field(3);
					}
				} 
				else if(i==4) {
					if(lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
					{
						qrsLockParam.setAction(2);
						qrsLockParam.setData_field(4);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
					{
						qrsLockParam.setAction(3);
						qrsLockParam.setData_field(4);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
					{
						qrsLockParam.setAction(1);
						qrsLockParam.setData_field(4);
					}
					else if (lockAccessParams.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
					{
						qrsLockParam.setAction(0);
						qrsLockParam.setData_field(4);
					}
				}
				mylockparams.add(qrsLockParam);	
			}
		}
		qrsOtherParam.setLockParam(mylockparams);
	}

	/**
	 * Converts an API3 prefilter into a QRS prefilter. The bit count and bit offset are copied
	 * unchanged in bits, and the hex pattern string becomes one list element per hex character.
	 * Memory banks, targets, actions and truncate values outside the handled cases leave their
	 * fields at the defaults of a new QRSPreFilterParam.
	 */
	public QRSPreFilterParam createQRSPreFilterParam(PRE_FILTER preFilter) {
		QRSPreFilterParam qrsPreFilterParam = new QRSPreFilterParam();
		StringBuilder filterString = Util.ConvertArrayToString(preFilter.tagPattern, "byteArrayTwoNibble", "HEX");
		qrsPreFilterParam.setTagMaskToCompare(convertStringToList(filterString.toString()));
		qrsPreFilterParam.setTagMaskToCompareBitCount(preFilter.tagPatternBitCount);
		MEMORY_BANK bank = preFilter.memoryBank;
		if (bank == MEMORY_BANK.MEMORY_BANK_EPC)
		{
        	qrsPreFilterParam.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_EPC"));
		}else if (bank == MEMORY_BANK.MEMORY_BANK_USER)
		{
		   qrsPreFilterParam.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_USER"));
		}else if (bank == MEMORY_BANK.MEMORY_BANK_TID)
		{
			qrsPreFilterParam.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_TID"));
		}
		else if (bank == MEMORY_BANK.MEMORY_BANK_RESERVED)
		{
			qrsPreFilterParam.setqRSMemoryBank(MemoryMatch("MEMORY_BANK_RESERVED"));

		}
		qrsPreFilterParam.setMsbPtr(preFilter.bitOffset);
		if(preFilter.filterActionParams != null && preFilter.filterActionParams.stateAwareParams != null && preFilter.filterActionParams.stateAwareParams.target != null)
		{
			// The target is rotated: API value 0 becomes 4, and values 1–4 each drop by one.
			// setPrefilterValues reads 4 back as TARGET_SL and 0–3 as S0–S3.
			switch(preFilter.filterActionParams.stateAwareParams.target.getValue()) {

		case 0:
			qrsPreFilterParam.setTarget(4);
		break;
		case 1:
			qrsPreFilterParam.setTarget(0);
		break;
		case 2:
			qrsPreFilterParam.setTarget(1);
		break;
		case 3:
			qrsPreFilterParam.setTarget(2);
		break;
		case 4:
			qrsPreFilterParam.setTarget(3);
		break;
		}
		}
		if(preFilter.filterActionParams != null && preFilter.filterActionParams.stateAwareParams !=null && preFilter.filterActionParams.stateAwareParams.stateAwareAction != null)
		{
			// The state-aware ordinal 0–7 is copied directly into the action.
			switch(preFilter.filterActionParams.stateAwareParams.stateAwareAction.ordinal)
			{
		case 0:
			qrsPreFilterParam.setAction(0);
		break;
		case 1:
			qrsPreFilterParam.setAction(1);
		break;
		case 2:
			qrsPreFilterParam.setAction(2);
		break;
		case 3:
			qrsPreFilterParam.setAction(3);
		break;
		case 4:
			qrsPreFilterParam.setAction(4);
		break;
		case 5:
			qrsPreFilterParam.setAction(5);
		break;
		case 6:
			qrsPreFilterParam.setAction(6);
		break;
		case 7:
			qrsPreFilterParam.setAction(7);
		break;
		}
		}
		// This runs after the state-aware switch, so when both are present the state-unaware
		// ordinal (0–5) overwrites the action set above.
		if(preFilter.filterActionParams != null && preFilter.filterActionParams.stateUnawareAction != null)
		{
			switch(preFilter.filterActionParams.stateUnawareAction.ordinal){
				case 0:
					qrsPreFilterParam.setAction(0);
				break;
				case 1:
					qrsPreFilterParam.setAction(1);
				break;
				case 2:
					qrsPreFilterParam.setAction(2);
				break;
				case 3:
					qrsPreFilterParam.setAction(3);
				break;
				case 4:
					qrsPreFilterParam.setAction(4);
				break;
				case 5:
					qrsPreFilterParam.setAction(5);
				break;
			}	
		}
		if(preFilter.truncateAction != null)
		{
			// Truncate ordinals 0–2 are copied directly; any other ordinal leaves truncate unset.
			switch (preFilter.truncateAction.ordinal){
				case 0:
					qrsPreFilterParam.setTruncate(0);
				break;
				case 1:
					qrsPreFilterParam.setTruncate(1);
				break;
				case 2:
					qrsPreFilterParam.setTruncate(2);
				break;	
			}
		}
		return qrsPreFilterParam;
	}

	/**
	 * Copies a QRS prefilter back into an API3 PreFilter, reversing createQRSPreFilterParam. The
	 * target and action read back only as state-aware values, while the state-unaware action comes
	 * from getSelectSimplifiedAction. The PreFilter's StateAwareAction and StateUnawareAction
	 * objects must already exist, because they are written through directly.
	 */
	public void setPrefilterValues(QRSPreFilterParam qrsPreFilterParam, PreFilters.PreFilter preFilter) {
		String tagPattern = "";
		for (int i = 0; i < qrsPreFilterParam.getTagMaskToCompare().size(); i++) {
			// Each list element is one nibble and is written as one hex digit. For example, [14,
			// 2, 8, 0] gives "E280", and a value above 15 would add extra digits.
			tagPattern = tagPattern.concat(String.format("%01X", qrsPreFilterParam.getTagMaskToCompare().get(i)));
		}
		preFilter.setTagPattern(tagPattern);
		preFilter.setBitOffset(qrsPreFilterParam.getMsbPtr());
		preFilter.setTagPatternBitCount(qrsPreFilterParam.getTagMaskToCompareBitCount());
		// Reverse of MemoryMatch; an index outside 0–3 leaves the bank unchanged.
		switch (qrsPreFilterParam.getqRSMemoryBank().getMemBank()) {
			case 0:
				preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
			break;
			case 1:
				preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
			break;
			case 2:
				preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
			break;
			case 3:
				preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
			break;
		}
		// Reverse of the target rotation in createQRSPreFilterParam: 0–3 map to S0–S3, and 4 maps
		// to SL.
		switch (qrsPreFilterParam.getTarget()) {
			case 0:
				preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
			break;
			case 1:
				preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
			break;
			case 2:
				preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
			break;
			case 3:
				preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
			break;
			case 4:
				preFilter.StateAwareAction.setTarget(TARGET.TARGET_SL);
			break;
		}
		switch (qrsPreFilterParam.getAction()) {
			case 0:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A_NOT_INV_B);
			break;
			case 1:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A);
			break;
			case 2:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_B);
			break;
			case 3:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A);
			break;
			case 4:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);
			break;
			case 5:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
			break;
			case 6:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A);
			break;
			case 7:
				preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A2BB2A);
			break;
			default:
			break;
		}
		// Truncate values 0–2 map back to UNSPECIFIED, DO_NOT_TRUNCATE and TRUNCATE; any other
		// value leaves the setting unchanged.
		switch (qrsPreFilterParam.getTruncate()) {
			case 0:
				preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_UNSPECIFIED);
			break;
			case 1:
				preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_DO_NOT_TRUNCATE);
			break;
			case 2:
				preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_TRUNCATE);
			break;
		}
		switch (qrsPreFilterParam.getSelectSimplifiedAction()) {
			case 0:
				preFilter.StateUnawareAction.setStateUnawareAction(STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_SELECT_NOT_UNSELECT);
			break;
			case 1:
				preFilter.StateUnawareAction.setStateUnawareAction(STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_SELECT);
			break;
			case 2:
				preFilter.StateUnawareAction.setStateUnawareAction(STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_NOT_UNSELECT);
			break;
			case 3:
				preFilter.StateUnawareAction.setStateUnawareAction(STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_UNSELECT);
			break;
			case 4:
				preFilter.StateUnawareAction.setStateUnawareAction(STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_UNSELECT_NOT_SELECT);
			break;
			case 5:
				preFilter.StateUnawareAction.setStateUnawareAction(STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_NOT_SELECT);
			break;
		}
	}

	/**
	 * Resolves the regulatory domain code for a region record. If QRSRegionDomainBasedCapability
	 * lists exactly one domain for the record's MCC, that domain is used; with none or several,
	 * the record's "Mode" name is mapped through fetchJsonDomain. A missing "Mode" or "MCC" key
	 * throws JSONException to the caller.
	 */
	public int fetchRegDomain(JSONObject jsonRegDomain) throws JSONException{
			LOGGER.log(Level.INFO,"Set Reg domain: "+jsonRegDomain.getString("Mode")+ ", MCC: "+jsonRegDomain.getInt("MCC"));
			List<Integer> regDomainList = QRSRegionDomainBasedCapability.getRegDomainListByMCC(jsonRegDomain.getInt("MCC"));
			if(regDomainList.size() != 1) {
				return fetchJsonDomain(jsonRegDomain.getString("Mode"));
			}else {
				return regDomainList.get(0);
			}
	}

	/**
	 * Maps a domain name to its numeric code with a case-sensitive match. Unknown names return 0,
	 * and a null name throws NullPointerException from the string switch.
	 */
	public int fetchJsonDomain(String domain) 
    {
        int result = 0;
        switch (domain) {
            
            case "FCC": result =  1 ; break;
			case "INDONESIA":result =  11; break;
			case "TAIWAN":result =  10;  break;
			case "JAPAN_T106": result =  9;break;
			case "COSTA_RICA":result =  8;  break;
			case "BRAZIL" : result = 7; break;
			case "NEW_ZEALAND": result = 6; break;
			case "AUSTRALIA": result = 5; break;
			case "CHINA": result = 4; break;
			case "ETSI": result = 3; break;
			case "MALAYSIA": result = 12; break;
			case "ISRAEL": result = 13; break;
            
    }
        
        return result;
    }

	/**
	 * Returns the first supported region's regulatory JSON whose MCC, domain code and region code
	 * (compared case-insensitively) all match the given config. Because && short-circuits,
	 * reg_domain_tbl_index is looked up only after an MCC match, and it must then be a valid index
	 * into the QC capability list. Returns null when nothing matches.
	 */
	public String fetchJsonRegFromMccDomainCountry(QRSSetReaderConfig qrsSetReaderConfig, String RegionName, ReaderCapabilities readerCapab, QRSReaderCapabilities readerCapabilities_qc) {
		LOGGER.log(Level.INFO, "fetchJsonRegFrom Mcc, Domain, Country Name");
		for (int i = 0; i < readerCapab.SupportedRegions.m_SupportedRegions.size(); i++) {
			if ((readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_mcc == qrsSetReaderConfig.getMcc()) && 
						(readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_regulatoryDomainCode == readerCapabilities_qc.getqRSRegulatoryConfig().getqRRegionDomainBasedCapability().get(qrsSetReaderConfig.getReg_domain_tbl_index()).getqRSRegionDomain()) &&
						(readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_sRegionCode.equalsIgnoreCase(RegionName))) {
					{
						return API3TransportWrapper.fetchRegulatoryRecord(readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_index);
					}

			}
		}
		return null;
	}

	/**
	 * Returns the regulatory record of the first supported region with this MCC, or null.
	 * setAllConfig only checks that the result is non-null.
	 */
	public String fetchJsonRegFromMcc(int Mcc, ReaderCapabilities readerCapabilities) {
		LOGGER.log(Level.INFO, "fetchJsonRegFromMcc");
		for(int i=0;i<readerCapabilities.SupportedRegions.m_SupportedRegions.size();i++){
			if(readerCapabilities.SupportedRegions.m_SupportedRegions.get(i).m_mcc == Mcc)
			{
				return API3TransportWrapper.fetchRegulatoryRecord(readerCapabilities.SupportedRegions.m_SupportedRegions.get(i).m_index);
			}
		}
		return null;
	}

	/**
	 * Both the country code and the region name are compared case-insensitively, and the first
	 * region that matches both wins.
	 */
	public String fetchJsonRegFromCountry(String CountryName,String regDomain, ReaderCapabilities readerCapab) {
		LOGGER.log(Level.INFO, "fetchJsonRegFromCountry");
		for(int i=0;i<readerCapab.SupportedRegions.m_SupportedRegions.size();i++){
			if((readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_sRegionCode.equalsIgnoreCase(CountryName))&&
					(readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_sName.equalsIgnoreCase(regDomain)))
			{
				return API3TransportWrapper.fetchRegulatoryRecord(readerCapab.SupportedRegions.m_SupportedRegions.get(i).m_index);
			}
		}
		return null;
	}

	/**
	 * Returns the record of the first supported region whose SKU matches case-insensitively, or
	 * null when none matches.
	 */
	public String fetchJsonRegFromSKU(String SKU, ReaderCapabilities readerCapabilities) {
		LOGGER.log(Level.INFO, "fetchJsonRegFromSKU");
		for(int i=0;i<readerCapabilities.SupportedRegions.m_SupportedRegions.size();i++){
			if(readerCapabilities.SupportedRegions.m_SupportedRegions.get(i).m_skuId.equalsIgnoreCase(SKU))
			{
				return API3TransportWrapper.fetchRegulatoryRecord(readerCapabilities.SupportedRegions.m_SupportedRegions.get(i).m_index);
			}
		}
		return null;
	}

	/**
	 * Collects the "Frequency" string from each element. Elements that are not objects or lack the
	 * key are logged and skipped, so the result can be shorter than the input. A null array gives
	 * an empty array.
	 */
	public String[] fetchChannelFreqList(JSONArray jsonChSep) {
		String[] channelFrequencyList = new String[] {};
		List<String> channelFreqArrayList = new ArrayList<String>();
		if(jsonChSep != null) {
			for (int i = 0; i < jsonChSep.length(); i++) {
				try {
					JSONObject jChObj = jsonChSep.getJSONObject(i);
					channelFreqArrayList.add(jChObj.getString("Frequency"));
				} catch (JSONException e) {
					LOGGER.log(Level.WARNING,"fetchChannelFreqList: JSON parsing error: "+e.getMessage());
				}
			}
			channelFrequencyList = channelFreqArrayList.toArray(new String[channelFreqArrayList.size()]);
		}
		return channelFrequencyList;
	}

	/**
	 * Appends a RegionInfo built from this record only when its SKU matches case-insensitively. A
	 * record with another SKU returns success and changes nothing. A JSONException returns
	 * RFID_CONFIG_GET_FAILED before the append, because the add is the last step.
	 * NumberFormatException from the Index or MCC parse is not caught here.
	 */
	public RFIDResults getRegionInfoBasedOnSKU(JSONObject jsonObj,String SKU, ReaderCapabilities readerCapab) {
		RFIDResults retVal= RFIDResults.RFID_API_SUCCESS;
		RegionInfo regionInfo = new RegionInfo();
		try {
			if(jsonObj.getString("SKU").equalsIgnoreCase(SKU)) {
				regionInfo.m_index = Integer.parseInt(jsonObj.getString("Index"));
				regionInfo.m_sRegionCode = jsonObj.getString("Country");
				regionInfo.m_sName = jsonObj.getString("RegionName");
				regionInfo.standardName = jsonObj.getString("StandardName");
				regionInfo.m_bHoppingConfigurable = jsonObj.getBoolean("HoppingConfigurable");
				regionInfo.m_SupportedChannels = fetchChannelFreqList(jsonObj.getJSONArray("ChannelListWithPower"));
				regionInfo.m_skuId = jsonObj.getString("SKU");
				regionInfo.m_mcc = Integer.parseInt(jsonObj.getString("MCC"));
				regionInfo.m_regulatoryDomainCode = fetchRegDomain(jsonObj);
				if (readerCapab != null) {
					readerCapab.SupportedRegions.m_SupportedRegions.add(regionInfo);
				}
			}
		} catch (JSONException e) {
			LOGGER.log(Level.WARNING, "getRegionInfoBasedOnSKU: JSON parsing error: " + e.getMessage());
				return RFIDResults.RFID_CONFIG_GET_FAILED;
		}
		return retVal;
	}

	/**
	 * Fetches regulatory records numbered from 1 upward until the transport returns null, and
	 * offers each parsed record to getRegionInfoBasedOnSKU. retVal is reassigned for every record,
	 * so the value returned reflects only the last record processed. A null SKU throws
	 * NullPointerException from the switch.
	 */
	public RFIDResults populateSupportedRegionList(String SKU, ReaderCapabilities readerCapab) {
		RFIDResults retVal = RFIDResults.RFID_API_SUCCESS;
		String regJson = null;
		int count=1;
		while(true)
		{
			regJson = API3TransportWrapper.fetchRegulatoryRecord(count);
			if (regJson==null)
			{
				break;
			}
			try {
				// The counter advances before parsing, so a record that fails to parse is skipped
				// instead of being fetched again forever.
				count++;
				JSONObject regObj = new JSONObject(regJson);
				switch (SKU) {
					case "IL":
						retVal = getRegionInfoBasedOnSKU(regObj, "IL", readerCapab);
						break;
					case "JP":
						retVal = getRegionInfoBasedOnSKU(regObj, "JP", readerCapab);
						break;
					case "NA":
						retVal = getRegionInfoBasedOnSKU(regObj, "NA", readerCapab);
						break;
					case "SL":
						retVal = getRegionInfoBasedOnSKU(regObj, "SL", readerCapab);
						break;
					case "TH":
						retVal = getRegionInfoBasedOnSKU(regObj, "TH", readerCapab);
						break;
					case "TN":
						retVal = getRegionInfoBasedOnSKU(regObj, "TN", readerCapab);
						break;
					case "TR":
						retVal = getRegionInfoBasedOnSKU(regObj, "TR", readerCapab);
						break;
					case "ID":
						retVal = getRegionInfoBasedOnSKU(regObj, "ID", readerCapab);
						break;
					case "A6":
						retVal = getRegionInfoBasedOnSKU(regObj, "A6", readerCapab);
						break;
					default:
						// For an unrecognised SKU, every known SKU is tried. A record's SKU can
						// equal at most one of them, so each record is appended at most once, and
						// only the final "ID" call's result is kept.
						getRegionInfoBasedOnSKU(regObj, "IL", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "JP", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "NA", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "SL", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "TH", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "TN", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "TR", readerCapab);
						getRegionInfoBasedOnSKU(regObj, "A6", readerCapab);
						retVal = getRegionInfoBasedOnSKU(regObj, "ID", readerCapab);

						break;
				}
			} catch (JSONException e) {
				LOGGER.log(Level.WARNING, "populateSupportedRegionList: JSON parsing error: " + e.getMessage());
				retVal = RFIDResults.RFID_CONFIG_GET_FAILED;
			}
		}
		
		return retVal;
	}
	/**
	 * Returns the position of the first QC capability entry whose domain code equals regDomain, or
	 * -1 when there is none.
	 */
	public int getRegDomainIdx(QRSReaderCapabilities readerCapab, int regDomain) {
		for(int idx=0;idx<readerCapab.getqRSRegulatoryConfig().getqRRegionDomainBasedCapability().size();idx++) {
			if(readerCapab.getqRSRegulatoryConfig().getqRRegionDomainBasedCapability().get(idx).getqRSRegionDomain() == regDomain) {
				return idx;
			}
		}
		return -1;
	}

	/**
	 * Status codes 5, 7, 14, 19, 20, 21 and 22 each log a message, report it through
	 * LogErrorFromTransport, mark the QC reader detached and call performReaderAction(20). Code 6
	 * does the same except for the reader action, and every other code does nothing. status must
	 * be non-null; result may be null.
	 */
	public void qcDeviceDetached(QRSStatus status, RFIDResults result) {
		if(status.getStatus() == 21) {
			LOGGER.log(Level.INFO,"Device is Charging");
			API3ProtocolWrapper.LogErrorFromTransport("Device is Charging");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}else if(status.getStatus() == 22) {
			LOGGER.log(Level.INFO,"Device is low on Battery");
			API3ProtocolWrapper.LogErrorFromTransport("Device is low on Battery");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}else if(status.getStatus() == 19) {
			LOGGER.log(Level.INFO,"Deactivated by other reason");
			API3ProtocolWrapper.LogErrorFromTransport("Deactivated by other reason");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}else if(status.getStatus() == 7) {
			LOGGER.log(Level.INFO,"Emergency Call Activated");
			API3ProtocolWrapper.LogErrorFromTransport("Emergency Call Activated");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}else if(status.getStatus() == 5) {
			LOGGER.log(Level.INFO,"Airplane Mode Activated");
			API3ProtocolWrapper.LogErrorFromTransport("Airplane Mode Activated");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}else if(status.getStatus() == 14) {
			LOGGER.log(Level.INFO,"Device Inactivity Timeout");
			API3ProtocolWrapper.LogErrorFromTransport("Device Inactivity Timeout");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}else if(status.getStatus() == 6) {
			LOGGER.log(Level.INFO,"RFID_SUSPEND_HEADSAR event received");
			API3ProtocolWrapper.LogErrorFromTransport("RFID_SUSPEND_HEADSAR event received");
			mReaders.QCDeviceDetached("QC");
		} else if(status.getStatus() == 20) {
			LOGGER.log(Level.INFO,"Deactivated by other reason");
			API3ProtocolWrapper.LogErrorFromTransport("Deactivated by other reason");
			mReaders.QCDeviceDetached("QC");
			API3TransportWrapper.performReaderAction(20);
		}
		
		// This check is independent of the status chain, so a single call can send two detach
		// notifications.
		if(result != null) {
			if(result == RFIDResults.RFID_READER_REGION_NOT_CONFIGURED) {
				LOGGER.log(Level.INFO,"Incorrect Region Configuration");
				API3ProtocolWrapper.LogErrorFromTransport("Incorrect Region Configuration");
				mReaders.QCDeviceDetached("QC");
			}
		}
	}

	/**
	 * Reports the reconnection through LogErrorFromTransport and notifies IReaders that the QC
	 * reader is attached again.
	 */
	public void qcDeviceAttached() {
		LOGGER.log(Level.INFO, "Reader is connecting back");
		API3ProtocolWrapper.LogErrorFromTransport("Reader is connecting back");
		mReaders.QCDeviceAttached("QC");
	}
	
}
