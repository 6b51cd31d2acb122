/*
 * Parsed version-query reply; the update handler reads only the first entry of data.
 */
package com.welnevan.eteacher.bean;

import java.util.List;

public class QueryContainerInfoResponse {
    private List<QueryContainerInfoBean> data;

    public List<QueryContainerInfoBean> getData() {
        return data;
    }
}
