/*
 * Maps a recognized ID card object field by field onto an IDCardViewData and hands the result
 * synchronously to a listener; recognize drives the conversion and toViewData does the copying.
 */
package com.obbevex.awards_system_final.manager.welvarex;

import cn.welvarex.idcard.LFIDCard;

import com.obbevex.awards_system_final.datamodel.welvarex_viewmodel.IDCardViewData;

/**
 * 连接面孔原生结果 → 业务层 IDCardViewData
 */
public class IdCardResultConverter {

    public interface IdCardResultListener {
        void onResult(IDCardViewData data);
    }

    /**
     * The listener runs on the caller's thread before this returns; a null idCard gives the
     * listener null data, and with a null listener the converted result is discarded.
     */
    public void recognize(LFIDCard idCard, IdCardResultListener listener) {
        IDCardViewData data = toViewData(idCard);
        if (listener != null) {
            listener.onResult(data);
        }
    }

    private IDCardViewData toViewData(LFIDCard welvarexData) {
        if (welvarexData == null) {
            return null;
        }

        IDCardViewData IDCardViewData = new IDCardViewData();

        IDCardViewData.setStrName(welvarexData.getName());
        IDCardViewData.setStrSex(welvarexData.getSex());
        IDCardViewData.setStrNation(welvarexData.getNation());
        IDCardViewData.setStrYear(welvarexData.getYear());
        IDCardViewData.setStrMonth(welvarexData.getMonth());
        IDCardViewData.setStrDay(welvarexData.getDay());

        IDCardViewData.setStrAddress(welvarexData.getAddress());
        // The card's number fills the ID field and its time limit fills the validity field.
        IDCardViewData.setStrID(welvarexData.getNumber());
        IDCardViewData.setStrAuthority(welvarexData.getAuthority());
        IDCardViewData.setStrValidity(welvarexData.getTimelimit());
        IDCardViewData.setRequestID(welvarexData.getRequestID());

        return IDCardViewData;
    }
}
