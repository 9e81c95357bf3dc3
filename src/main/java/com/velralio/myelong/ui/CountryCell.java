/*
 * Holds a country name and id and orders cells by lowercased name.
 */
package com.velralio.myelong.ui;

class CountryCell implements Comparable<CountryCell> {
    public String countryName;
    public String countryID;

    @Override
    public int compareTo(CountryCell c1) {
        // The other cell's name is compared against this one's, so sorting gives reverse
        // alphabetical order.
        String str1=c1.countryName.toLowerCase();
        String str2=this.countryName.toLowerCase();
        return str1.compareTo(str2);
    }
}
