// Stand-in for the host app's city entry of the city picker: name, id, pinyin spellings,
// country code and the three-letter code.
package com.velralio.entity;

import java.io.Serializable;

public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Name;
    private String Id;
    private String FullLetter;
    private String SimpleLetter;
    private String CountryCode;
    private String ThreeLetter;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setFullLetter(String fullLetter) {
        FullLetter = fullLetter;
    }

    public String getSimpleLetter() {
        return SimpleLetter;
    }

    public void setSimpleLetter(String simpleLetter) {
        SimpleLetter = simpleLetter;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getThreeLetter() {
        return ThreeLetter;
    }
}
