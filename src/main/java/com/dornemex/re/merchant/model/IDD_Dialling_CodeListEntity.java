/*
 * Parses a list of dialling-code entries, such as country names, abbreviation and calling code. It
 * groups them by the first letter of the pinyin of the Chinese name and sorts the list by that
 * letter. When a search string is given, it keeps only entries whose names, abbreviation or code
 * contain it. firstCharList records each distinct letter in order of first appearance, and only
 * the first entry per letter gets firstCharAt set, which lets a list view mark group headers.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import app.util.InputLengthWatcher;
import app.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDD_Dialling_CodeListEntity extends BaseEntity {

    public ResultEntity resultEntity;

    public String totalPage = "-1";
    public List<IDD_Dialling_CodeEntity> dataList = null;
    public List<String> firstCharList;

    public List<IDD_Dialling_CodeEntity> removeList = null;

    /**
     * Passes the whole response, not the data value, because parseData reads both total and the
     * data array from that top level.
     */
    public static IDD_Dialling_CodeListEntity parse(JSONObject jsonObject,
                                                    Context mContext,
                                                    String sortChar) throws JSONException {
        IDD_Dialling_CodeListEntity entity = new IDD_Dialling_CodeListEntity();

        entity.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            parseData(entity, jsonObject, mContext, sortChar);
        }

        return entity;
    }

    public static void parseData(IDD_Dialling_CodeListEntity entity,
                                 JSONObject data,
                                 Context mContext,
                                 String sortChar) throws JSONException {
        if (data.has("total")) {
            entity.totalPage = data.getString("total");
        }

        if (data.has("data")) {
            JSONArray array = data.getJSONArray("data");
            entity.dataList = new ArrayList<>();
            entity.firstCharList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                IDD_Dialling_CodeEntity mIDD_Dialling_CodeEntity = IDD_Dialling_CodeEntity.parse(jsonObject, mContext);
                // Only the first entry seen for each letter gets firstCharAt, so later entries
                // with the same sortChar keep an empty firstCharAt.
                if (!entity.firstCharList.contains(mIDD_Dialling_CodeEntity.sortChar)) {
                    mIDD_Dialling_CodeEntity.firstCharAt = mIDD_Dialling_CodeEntity.sortChar;
                    entity.firstCharList.add(mIDD_Dialling_CodeEntity.firstCharAt);
                }
                entity.dataList.add(mIDD_Dialling_CodeEntity);
            }
        }

        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }

        if (entity.firstCharList == null) {
            entity.firstCharList = new ArrayList<>();
        }

        // Collections.sort is stable, so entries that share a letter keep their input order. The
        // entry flagged by firstCharAt therefore stays first in its group after sorting.
        Collections.sort(entity.dataList);

        // 筛选所有满足条件的集合
        if (InputLengthWatcher.isEmptyValue(sortChar)) {
            // With no filter text the whole list is returned and removeList stays null.
            return;
        }

        if (entity.removeList == null) {
            entity.removeList = new ArrayList<>();
        }

        for (IDD_Dialling_CodeEntity mIDD_Dialling_CodeEntity : entity.dataList) {
            // cnName and shortNumber are matched case-sensitively, while enName and shortName are
            // compared upper-cased. For example, filter "cn" matches shortName "CN", and "86"
            // matches shortNumber "86".
            if (mIDD_Dialling_CodeEntity.cnName.indexOf(sortChar) != -1 ||
                    mIDD_Dialling_CodeEntity.enName.toUpperCase().indexOf(sortChar.toUpperCase()) != -1 ||
                    mIDD_Dialling_CodeEntity.shortName.toUpperCase().indexOf(sortChar.toUpperCase()) != -1 ||
                    mIDD_Dialling_CodeEntity.shortNumber.indexOf(sortChar) != -1) {
                continue;
            }
            entity.removeList.add(mIDD_Dialling_CodeEntity);
        }

        if (entity.removeList.size() > 0) {
            // Entries that matched none of the four fields are dropped, so the list handed back is
            // the filtered, sorted subset.
            entity.dataList.removeAll(entity.removeList);
        }

    }

    public static class IDD_Dialling_CodeEntity extends BaseEntity implements Comparable<IDD_Dialling_CodeEntity> {

        public String cnName = ""; //#国家名字中文名 如 "中国",
        public String enName = ""; //#国家英文名  如 "China",
        public String shortName = ""; //#国家缩写 如 "CN",
        public String shortNumber = ""; //#国家区号 如 "86"
        public String sortChar = "";
        public String firstCharAt = "";

        public static IDD_Dialling_CodeEntity parse(JSONObject data, Context mContext) throws JSONException {
            IDD_Dialling_CodeEntity entity = new IDD_Dialling_CodeEntity();

            if (data.has("cnName")) {
                entity.cnName = data.getString("cnName");
            }
            if (data.has("enName")) {
                entity.enName = data.getString("enName");
            }
            if (data.has("shortName")) {
                entity.shortName = data.getString("shortName");
            }
            if (data.has("shortNumber")) {
                entity.shortNumber = data.getString("shortNumber");
            }
            // The group letter is the first character of the pinyin form of cnName, so it is
            // computed even when cnName is missing.
            entity.sortChar = String.valueOf(String.valueOf(PinyinConverter.toPinyin(entity.cnName)).charAt(0));

            return entity;
        }

        /**
         * Orders entries by the first character of sortChar only, so two entries with the same
         * letter compare as equal.
         */
        @Override
        public int compareTo(IDD_Dialling_CodeEntity mIDD_Dialling_CodeEntity) {
            String sortChar = String.valueOf(this.sortChar.charAt(0));
            String dstSortChar = String.valueOf(mIDD_Dialling_CodeEntity.sortChar.charAt(0));
            return sortChar.compareTo(dstSortChar);
        }
    }

}
