// Stand-in for the rating library's listener type, which no registry here serves.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
