package com.rallemex.doydoy.other;

/**
 * One review of a product as ReviewsAdapter shows it. The picture is a drawable resource id.
 */
public class Review {

    private int mDrawable;
    private String mName;
    private String mSurname;
    private float mReview;
    private String mReviewText;
    private int mNumOfLikes;
    private int mNumOfComments;

    public int getDrawable() {
        return mDrawable;
    }

    public String getName() {
        return mName;
    }

    public String getSurname() {
        return mSurname;
    }

    public float getReview() {
        return mReview;
    }

    public String getReviewText() {
        return mReviewText;
    }

    public int getNumOfLikes() {
        return mNumOfLikes;
    }

    public int getNumOfComments() {
        return mNumOfComments;
    }
}
