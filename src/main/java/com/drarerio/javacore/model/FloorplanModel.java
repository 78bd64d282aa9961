/*
 * Describes one floorplan of a rental, with single, minimum and maximum values for price,
 * bedrooms, bathrooms and square feet, plus a name and pictures. The JSON constructor reads short
 * keys, each in its own try block, so a missing or unreadable key leaves only that field at its
 * default. The "pc" key is read twice as a string, into pictureListPath and pictureString, and
 * once as an array, into pictures. toString joins the fields with "|".
 */
package com.drarerio.javacore.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorplanModel {

	
	private long    rentalId;
	private long    price;
	private long    priceMax;
	private long 	priceMin;
	private int     bedrooms;
	private int 	bedroomMax;
	private int 	bedroomMin;
	private float   bathrooms;
	private float   bathroomMax;
	private float   bathroomMin;
	private int 	squareFeet;
	private int 	squareFeetMax;
	private int 	squareFeetMin;
	private String  floorplanName;
	private String  pictureListPath;
	private String 	pictureString;
	private String[]	pictures;
	
	
	/**
	 * Pictures is concatenated as an array object, so the output shows the array reference form
	 * rather than the picture entries.
	 */
	public @Override String toString()
	{
		return "RentalId:"+this.rentalId+"|"+
				"Price:"+this.price+"|"+
				"PriceMax:"+this.priceMax+"|"+
				"PriceMin:"+this.priceMin+"|"+
				"Bedrooms:"+this.bedrooms+"|"+
				"BedroomsMax:"+this.bedroomMax+"|"+
				"BedroomsMin:"+this.bedroomMin+"|"+
				"Bathrooms:"+this.bathrooms+"|"+
				"BathroomsMax:"+this.bathroomMax+"|"+
				"BathroomsMin:"+this.bathroomMin+"|"+
				"SquareFeet:"+this.squareFeet+"|"+
				"SquareFeetMax:"+this.squareFeetMax+"|"+
				"SquareFeetMin:"+this.squareFeetMin+"|"+
				"FloorplanName:"+this.floorplanName+"|"+
				"PictureListPath:"+this.pictureListPath+"|"+
				"PictureString:"+this.pictureString+"|"+
				"Pictures:"+this.pictures;
	}
	
	public FloorplanModel()
	{
		
	}
	public FloorplanModel(String _thumbBaseUrl, JSONObject json)
	{
		
		// Bathroom values are parsed from strings as floats, so a fractional count such as "1.5"
		// keeps its fraction, while the bedroom and square-foot fields use getInt.
		try { this.bathrooms = Float.parseFloat(json.getString("ba")); } catch (Exception ex) {}
		try { this.bathroomMin = Float.parseFloat(json.getString("ban")); } catch (Exception ex) {}
		try { this.bathroomMax = Float.parseFloat(json.getString("bax")); } catch (Exception ex) {}
		// Key scheme: a bare key holds the single value, a trailing "n" the minimum and a trailing
		// "x" the maximum. For example "prc", "prn" and "prx" fill price, priceMin and priceMax,
		// and "bd", "sq" and "ba" follow the same pattern.
		try { this.rentalId = json.getLong("id"); } catch (Exception ex) {}
		try { this.price = json.getLong("prc"); } catch (Exception ex) {}
		try { this.priceMin = json.getLong("prn"); } catch (Exception ex) {}
		try { this.priceMax = json.getLong("prx"); } catch (Exception ex) {}
		try { this.bedrooms = json.getInt("bd"); } catch (Exception ex) {}
		try { this.bedroomMin = json.getInt("bdn"); } catch (Exception ex) {}
		try { this.bedroomMax = json.getInt("bdx"); } catch (Exception ex) {}
		try { this.squareFeet = json.getInt("sq"); } catch (Exception ex) {}
		try { this.squareFeetMin = json.getInt("sqn"); } catch (Exception ex) {}
		try { this.squareFeetMax = json.getInt("sqx"); } catch (Exception ex) {}
		
		try { this.pictureListPath = json.getString("pc"); } catch (Exception ex) {}
		try { this.floorplanName = json.getString("nm"); } catch (Exception ex) {}
		// The getString call shares this try block with the array read, so if it throws, pictures
		// is never filled. Pictures stays null for an empty array rather than becoming an empty
		// array. If getString(i) throws partway through, pictures keeps the earlier entries and
		// nulls after them.
		try 
		{ 
			this.pictureString = json.getString("pc"); 
			JSONArray pictureJson = json.getJSONArray("pc");
			int picLen = pictureJson.length();
			if(picLen > 0)
			{
				this.pictures = new String[picLen];
				for(int i = 0; i < picLen; i++)
				{
					this.pictures[i] = pictureJson.getString(i);
				}
			}
			
		} catch (Exception ex) {}
	}

	public float getBathrooms() {
		return bathrooms;
	}

	public void setBathrooms(float bathrooms) {
		this.bathrooms = bathrooms;
	}

	public float getBathroomMin() {
		return bathroomMin;
	}

	public void setBathroomMin(float bathroomMin) {
		this.bathroomMin = bathroomMin;
	}

	public float getBathroomMax() {
		return bathroomMax;
	}

	public void setBathroomMax(float bathroomMax) {
		this.bathroomMax = bathroomMax;
	}

	public long getRentalId() {
		return rentalId;
	}

	public void setRentalId(long rentalId) {
		this.rentalId = rentalId;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getPriceMin() {
		return priceMin;
	}

	public void setPriceMin(long priceMin) {
		this.priceMin = priceMin;
	}

	public long getPriceMax() {
		return priceMax;
	}

	public void setPriceMax(long priceMax) {
		this.priceMax = priceMax;
	}

	public int getBedrooms() {
		return bedrooms;
	}

	public void setBedrooms(int bedrooms) {
		this.bedrooms = bedrooms;
	}

	public int getBedroomMin() {
		return bedroomMin;
	}

	public void setBedroomMin(int bedroomMin) {
		this.bedroomMin = bedroomMin;
	}

	public int getBedroomMax() {
		return bedroomMax;
	}

	public void setBedroomMax(int bedroomMax) {
		this.bedroomMax = bedroomMax;
	}

	public int getSquareFeet() {
		return squareFeet;
	}

	public void setSquareFeet(int squareFeet) {
		this.squareFeet = squareFeet;
	}

	public int getSquareFeetMin() {
		return squareFeetMin;
	}

	public void setSquareFeetMin(int squareFeetMin) {
		this.squareFeetMin = squareFeetMin;
	}

	public int getSquareFeetMax() {
		return squareFeetMax;
	}

	public void setSquareFeetMax(int squareFeetMax) {
		this.squareFeetMax = squareFeetMax;
	}

	public String getPictureListPath() {
		return pictureListPath;
	}

	public void setPictureListPath(String pictureListPath) {
		this.pictureListPath = pictureListPath;
	}

	public String getFloorplanName() {
		return floorplanName;
	}

	public void setFloorplanName(String floorplanName) {
		this.floorplanName = floorplanName;
	}

	public String getPictureString() {
		return pictureString;
	}

	public void setPictureString(String pictureString) {
		this.pictureString = pictureString;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its entries changes this model's
	 * pictures.
	 */
	public String[] getPictures() {
		return pictures;
	}

	public void setPictures(String[] pictures) {
		this.pictures = pictures;
	}

}
