/*
 * Holds the app's design lists as process-wide static state. loadCategories fills ten per-category
 * lists through ImageUtils, and selectCategory copies one of them, or the favorites list for index
 * 10, into selectedItems along with its title. Other code reads selectedItems and selectedTitle,
 * so selectCategory must run after loadCategories or the copied list is empty. resetAll empties
 * every list and both bitmap caches and restores appName to its base value.
 */
package com.zenrolio.mehndidesigns;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenrolio.helper.ImageUtils;
import com.zenrolio.model.CategoryItem;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Store Data of Categories
 */
public class CategoryStore {

	// Selected Category Items title
	public static String selectedTitle = "";

	public static Boolean favoriteMode = false;
	// Current items of category which is selected by user
	public static ArrayList<CategoryItem> selectedItems = new ArrayList<>();
	// Favorite designs, shown as the tenth category
	public static ArrayList<CategoryItem> favoriteDesigns = new ArrayList<>();
	public static ArrayList<String> removedFavoriteIds = new ArrayList<>();
	public static ArrayList<CategoryItem> category1Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category2Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category3Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category4Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category5Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category6Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category7Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category8Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category9Items = new ArrayList<>();
	public static ArrayList<CategoryItem> category10Items = new ArrayList<>();
	/**
	 * Both bitmap caches are keyed by string and emptied by resetAll, so a reload drops every
	 * cached image.
	 */
	public static Hashtable<String, Bitmap> thumbCache = new Hashtable<>();
	public static Hashtable<String, Bitmap> fullImageCache = new Hashtable<>();
	public static String providerKey = "";
	public static String secondaryTag = "@cat*f!Le$*";
	public static String appName = "Mehndi";

	/**
	 * Also restores appName to its base, so the suffix that loadCategories appends does not pile
	 * up over repeated loads.
	 */
	public static void resetAll() {
		appName = "Mehndi";
		selectedTitle = "";
		favoriteMode = false;
		selectedItems.clear();
		favoriteDesigns.clear();
		removedFavoriteIds.clear();
		thumbCache.clear();
		fullImageCache.clear();

		category1Items.clear();
		category2Items.clear();
		category3Items.clear();
		category4Items.clear();
		category5Items.clear();
		category6Items.clear();
		category7Items.clear();
		category8Items.clear();
		category9Items.clear();
		category10Items.clear();
	}

	public static void loadCategories(Context context) {
		// Reset the categories
		resetAll();
		// Because resetAll has just set appName to "Mehndi", the result is "Mehndi" followed by
		// the R.string.app text, the same on every call.
		appName += context.getResources().getString(R.string.app);

		String userAgent = ImageUtils.getUserAgent();

		// Load all items of all categories
		ArrayList<String> categoryIds = ImageUtils.getCategoryIds(userAgent, context);
		category1Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(0)));
		category2Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(1)));
		category3Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(2)));
		category4Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(3)));
		category5Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(4)));
		category6Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(5)));
		category7Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(6)));
		category8Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(7)));
		category9Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(8)));
		category10Items.addAll(ImageUtils.getCategoryItems(context, userAgent, categoryIds.get(9)));
	}

	/**
	 * catIndex is 1-based: 3 reads titles[2] and copies category3Items. Any value outside 1 to 10
	 * matches no case, leaving selectedItems empty and selectedTitle at its previous value.
	 */
	public static void selectCategory(Context context, int catIndex) {
		// Clearing first means selectedItems holds only the new category; addAll copies the item
		// references, so later changes to the source list don't show here.
		selectedItems.clear();
		// The index_cat_items array must hold at least catIndex titles, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		String[] titles = context.getResources().getStringArray(R.array.index_cat_items);
		switch (catIndex) {
			case 1:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category1Items);
				break;
			case 2:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category2Items);
				break;
			case 3:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category3Items);
				break;
			case 4:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category4Items);
				break;
			case 5:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category5Items);
				break;
			case 6:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category6Items);
				break;
			case 7:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category7Items);
				break;
			case 8:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category8Items);
				break;
			case 9:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(category9Items);
				break;
			// Index 10 copies favoriteDesigns rather than a per-category list.
			case 10:
				selectedTitle = titles[catIndex - 1];
				selectedItems.addAll(favoriteDesigns);
				break;
		}
	}
}
