/*
 * Holds two lists that Gson fills from the server's DATA, split by whether each item is done. A
 * list the response omits stays null, and the setters let callers replace either list.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The couple's to-do items from /souvenir/getAgreedListing: DATAS not yet done, IMPLEMENTED_DATAS
 * done.
 */
public class AgreedListingData {
    private List<SaveTodoListEntity> DATAS;
    private List<SaveTodoListEntity> IMPLEMENTED_DATAS;

    public List<SaveTodoListEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<SaveTodoListEntity> DATAS) {
        this.DATAS = DATAS;
    }

    public List<SaveTodoListEntity> getIMPLEMENTED_DATAS() {
        return IMPLEMENTED_DATAS;
    }

    public void setIMPLEMENTED_DATAS(List<SaveTodoListEntity> IMPLEMENTED_DATAS) {
        this.IMPLEMENTED_DATAS = IMPLEMENTED_DATAS;
    }
}
