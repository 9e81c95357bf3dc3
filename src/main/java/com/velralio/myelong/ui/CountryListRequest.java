/*
 * Request options that add one dataVersion string to RequestOption.
 */
package com.velralio.myelong.ui;

import com.velralio.framework.netmid.request.RequestOption;

class CountryListRequest extends RequestOption {
    public String dataVersion;
    
}
