/*
 * Feeds a RecyclerView with review rows built from a list of Review objects. setReviewList
 * replaces the data and redraws; each ReviewHolder shows the reviewer's picture, name, read-only
 * rating, text and like and comment counts. Taps on the like or comment areas go to the
 * OnReviewClickCallback passed to the constructor, along with the review bound to that row.
 */
package com.rallemex.doydoy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.other.Review;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewHolder> {
    private static final String TAG = "ReviewsAdapter";



    /**
     * Starts empty so the list shows no rows until setReviewList is called.
     */
    private List<Review> mReviewList = new ArrayList<>();
    private Context mContext;
    private OnReviewClickCallback mOnReviewClickCallback;


    /**
     * The callback is stored as given and is invoked directly on each like or comment tap.
     */
    public ReviewsAdapter(Context context, OnReviewClickCallback onReviewClickCallback) {
        mContext = context;
        mOnReviewClickCallback = onReviewClickCallback;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.review_comments, parent, false);
        return new ReviewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        Review review = mReviewList.get(position);
        holder.bindReview(review);
    }

    @Override
    public int getItemCount() {
        return mReviewList.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setReviewList(List<Review> reviewList) {
        mReviewList = reviewList;
        notifyDataSetChanged();
    }

    /**
     * The listeners are attached once per holder and read mReview at tap time, so after recycling
     * they report the review bound most recently.
     */
    class ReviewHolder extends RecyclerView.ViewHolder {

        private Review mReview;
        private CircleImageView mCircleImageView;
        private TextView mNameSurnameTextView;
        private RatingBar mRatingBar;
        private TextView mCommentTextView;
        private TextView mLikeNr;
        private TextView mCommentNr;
        private LinearLayout mLikeLl;
        private LinearLayout mCommentLl;

        public ReviewHolder(View itemView) {
            super(itemView);

            mCircleImageView = itemView.findViewById(R.id.circle_image_comments);
            mNameSurnameTextView = itemView.findViewById(R.id.name_surname_comments_text_view);
            mRatingBar = itemView.findViewById(R.id.rating_bar_comments_review);
            mCommentTextView = itemView.findViewById(R.id.comment_review_text_view);
            mLikeNr = itemView.findViewById(R.id.likes_review_text_view);
            mCommentNr = itemView.findViewById(R.id.comments_text_view_review);
            mLikeLl = itemView.findViewById(R.id.ll_like_review);
            mCommentLl = itemView.findViewById(R.id.ll_comment_review);

            mLikeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnReviewClickCallback.onLikeClick(mReview);
                }
            });

            mCommentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnReviewClickCallback.onCommentClick(mReview);
                }
            });

            // Indicator mode makes the rating bar display-only.
            mRatingBar.setIsIndicator(true);
        }

        public void bindReview(Review review) {
            mReview = review;
            // getDrawable() is used as a drawable resource id, so the picture comes from app
            // resources, not from a download.
            mCircleImageView.setImageResource(mReview.getDrawable());
            // The name is built as first name, a space, then surname.
            mNameSurnameTextView.setText(mReview.getName() + " " + mReview.getSurname());
            mRatingBar.setRating(mReview.getReview());
            mCommentTextView.setText(mReview.getReviewText());
            // The counts get fixed English suffixes, so 3 likes show as "3 Likes" and 1 comment as
            // "1 Comments".
            mLikeNr.setText(mReview.getNumOfLikes() + " Likes");
            mCommentNr.setText(mReview.getNumOfComments() + " Comments");
        }
    }

    public interface OnReviewClickCallback {
        void onLikeClick(Review review);

        void onCommentClick(Review review);
    }
}
