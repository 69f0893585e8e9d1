/*
 * Turns one CellInfo from a cell scan into a fixed set of columns. The constructor fills an
 * EnumMap with the common values, then picks GSM, LTE, WCDMA or CDMA by the CellInfo's concrete
 * class and adds that technology's identity and signal values. fillContentValues then writes every
 * SaveableField, so the columns this cell did not fill go out with a null value. Any other
 * CellInfo subclass fills only the common columns. No schedule event is reported.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * One "cell_scan" row: the scan's name and time, the operator, and the identity and signal
 * columns of the cell's technology. The other technologies' columns stay empty.
 */
public class SingleCellScanMeasurementResult implements Saveable {

    /**
     * Keyed by SaveableField and kept in enum order; a get on a key that was never put returns
     * null, and that null is what the other technologies' columns receive.
     */
    public final Map<SaveableField, Object> values = new EnumMap<>(SaveableField.class);

    /**
     * The int getMcc and getMnc of the identity classes are deprecated in newer Android releases,
     * hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public SingleCellScanMeasurementResult(MeasurementInstruction instruction, CellInfo cellInfo, String networkOperator) {
        // A null instruction gives a null NAME rather than failing. cellInfo itself must be
        // non-null, since isRegistered is called on it.
        values.put(SaveableField.NAME, instruction == null ? null : instruction.name);
        // TIME is the wall-clock time in ms at which this object is built.
        values.put(SaveableField.TIME, System.currentTimeMillis());
        values.put(SaveableField.CI_NETWORK_OPERATOR, networkOperator);
        values.put(SaveableField.CI_REGISTERED, cellInfo.isRegistered());
        // The instanceof chain decides which technology's columns get values; at most one branch
        // runs.
        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cellInfo).getCellIdentity();
            CellSignalStrengthGsm ss = ((CellInfoGsm) cellInfo).getCellSignalStrength();
            // Each put call passes alternating field, value pairs. The int getters autobox to
            // Integer, which matches the Integer type of these fields.
            put(SaveableField.GSM_CID, id.getCid(), SaveableField.GSM_LAC, id.getLac(),
                    SaveableField.GSM_MCC, id.getMcc(), SaveableField.GSM_MNC, id.getMnc());
            put(SaveableField.CS_GSM_ASU, ss.getAsuLevel(), SaveableField.CS_GSM_DBM, ss.getDbm(),
                    SaveableField.CS_GSM_LEVEL, ss.getLevel());
        } else if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cellInfo).getCellIdentity();
            CellSignalStrengthLte ss = ((CellInfoLte) cellInfo).getCellSignalStrength();
            put(SaveableField.LTE_CI, id.getCi(), SaveableField.LTE_MCC, id.getMcc(), SaveableField.LTE_MNC, id.getMnc(),
                    SaveableField.LTE_PCI, id.getPci(), SaveableField.LTE_TAC, id.getTac());
            put(SaveableField.CS_LTE_ASU, ss.getAsuLevel(), SaveableField.CS_LTE_DBM, ss.getDbm(),
                    SaveableField.CS_LTE_LEVEL, ss.getLevel(), SaveableField.CS_LTE_TIMING_ADVANCE, ss.getTimingAdvance());
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) cellInfo).getCellIdentity();
            CellSignalStrengthWcdma ss = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
            put(SaveableField.WCDMA_CID, id.getCid(), SaveableField.WCDMA_LAC, id.getLac(), SaveableField.WCDMA_MCC, id.getMcc(),
                    SaveableField.WCDMA_MNC, id.getMnc(), SaveableField.WCDMA_PSC, id.getPsc());
            put(SaveableField.CS_WCDMA_ASU, ss.getAsuLevel(), SaveableField.CS_WCDMA_DBM, ss.getDbm(),
                    SaveableField.CS_WCDMA_LEVEL, ss.getLevel());
        } else if (cellInfo instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) cellInfo).getCellIdentity();
            CellSignalStrengthCdma ss = ((CellInfoCdma) cellInfo).getCellSignalStrength();
            // CDMA has one identity group and two signal groups: the CDMA values and the EVDO
            // values both come from the same CellSignalStrengthCdma.
            put(SaveableField.CDMA_LAT, id.getLatitude(), SaveableField.CDMA_LNG, id.getLongitude(),
                    SaveableField.CDMA_NET_ID, id.getNetworkId(), SaveableField.CDMA_SYS_ID, id.getSystemId(),
                    SaveableField.CDMA_BSID, id.getBasestationId());
            put(SaveableField.CS_CDMA_ASU, ss.getAsuLevel(), SaveableField.CS_CDMA_DBM, ss.getCdmaDbm(),
                    SaveableField.CS_CDMA_ECIO, ss.getCdmaEcio(), SaveableField.CS_CDMA_LEVEL, ss.getCdmaLevel(),
                    SaveableField.CS_EVDO_DBM, ss.getEvdoDbm(), SaveableField.CS_EVDO_ECIO, ss.getEvdoEcio(),
                    SaveableField.CS_EVDO_LEVEL, ss.getEvdoLevel(), SaveableField.CS_EVDO_SNR, ss.getEvdoSnr());
        }
    }

    /**
     * Takes field, value pairs.
     */
    public final void put(Object... fieldValues) {
        // Steps two at a time: index i holds the field and i + 1 holds its value. For example
        // (GSM_CID, 5, GSM_LAC, 7) stores 5 and 7. Every even position must be a SaveableField or
        // the cast throws, and an odd count makes the last read run past the end of the array.
        for (int i = 0; i < fieldValues.length; i += 2) {
            values.put((SaveableField) fieldValues[i], fieldValues[i + 1]);
        }
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Iterates all SaveableField constants, not only the filled ones, so every row has the
        // same set of columns.
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), values.get(field));
        }
        return contentValues;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Columns of the cell_scan row. A constant's name() is its column name and type is its value
     * class; every column reports the same version added.
     */
    public enum SaveableField implements DbField {
        NAME(String.class), TIME(Long.class), CI_NETWORK_OPERATOR(String.class), CI_REGISTERED(Boolean.class),
        GSM_CID(Integer.class), GSM_LAC(Integer.class), GSM_MCC(Integer.class), GSM_MNC(Integer.class),
        CS_GSM_ASU(Integer.class), CS_GSM_DBM(Integer.class), CS_GSM_LEVEL(Integer.class),
        LTE_CI(Integer.class), LTE_MCC(Integer.class), LTE_MNC(Integer.class), LTE_PCI(Integer.class), LTE_TAC(Integer.class),
        CS_LTE_ASU(Integer.class), CS_LTE_DBM(Integer.class), CS_LTE_LEVEL(Integer.class), CS_LTE_TIMING_ADVANCE(Integer.class),
        WCDMA_CID(Integer.class), WCDMA_LAC(Integer.class), WCDMA_MCC(Integer.class), WCDMA_MNC(Integer.class), WCDMA_PSC(Integer.class),
        CS_WCDMA_ASU(Integer.class), CS_WCDMA_DBM(Integer.class), CS_WCDMA_LEVEL(Integer.class),
        CDMA_LAT(Integer.class), CDMA_LNG(Integer.class), CDMA_NET_ID(Integer.class), CDMA_SYS_ID(Integer.class), CDMA_BSID(Integer.class),
        CS_CDMA_ASU(Integer.class), CS_CDMA_DBM(Integer.class), CS_CDMA_ECIO(Integer.class), CS_CDMA_LEVEL(Integer.class),
        CS_EVDO_DBM(Integer.class), CS_EVDO_ECIO(Integer.class), CS_EVDO_LEVEL(Integer.class), CS_EVDO_SNR(Integer.class);

        public final Class type;

        SaveableField(Class type) {
            this.type = type;
        }

        @Override public String getName() { return name(); }
        @Override public Class getType() { return type; }
        @Override public int getVersionAdded() { return 3000000; }
    }
}
