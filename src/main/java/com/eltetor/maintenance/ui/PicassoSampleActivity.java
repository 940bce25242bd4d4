/*
 * Shows a swipeable gallery of zoomable images whose URLs arrive in the launching intent's
 * "imageList" extra, opening at the "current" index. onCreate drops null and empty URLs and hands
 * the rest to ImagePagerAdapter. The adapter builds one PhotoView per page as the pager asks for
 * it, and loads that page's URL into it with Picasso.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PicassoSampleActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_pager);
    ViewPager viewPager = findViewById(R.id.view_pager);
    Intent intent = getIntent();
    // The "imageList" extra must be present, because the loop below calls size() on it directly.
    ArrayList<String>imgList=intent.getStringArrayListExtra("imageList");
    int current=intent.getIntExtra("current",0);

    // Filtered copy; current is applied to this list, so for ["a", "", "b"] with current 1 the
    // pager opens on "b".
    ArrayList<String> list=new ArrayList<>();
    for(int i=0;i<imgList.size();i++){
      String url=imgList.get(i);
      if(url!=null && !"".equals(url)){
        list.add(url);
      }
    }

    ImagePagerAdapter imagePagerAdapter=new ImagePagerAdapter(list);
    viewPager.setAdapter(imagePagerAdapter);

    // Try to preset the current item through reflection before refreshing the pager
    Field field = null;  try { field = viewPager.getClass().getField("mCurItem");   field.setAccessible(true);  field.setInt(imagePagerAdapter, current);
    } catch (Exception e) {e.printStackTrace();}
    imagePagerAdapter.notifyDataSetChanged();
    // Moves to the requested page; with no "current" extra this is 0, the first remaining image.
    viewPager.setCurrentItem(current);
  }
  /**
   * Each page is keyed by its PhotoView: instantiateItem returns the view it adds,
   * isViewFromObject matches by identity, and destroyItem removes that same view.
   */
  static final class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<String> imageUrls = new ArrayList<>();

    public ImagePagerAdapter(ArrayList<String> urls) {
      // Keeps the caller's list itself, replacing the empty list set by the field initializer.
      imageUrls=urls;
    }

    @Override
    public final int getCount() {
      return imageUrls.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      PhotoView photoView = new PhotoView(container.getContext());
      // Picasso loads asynchronously into a view that is added to the pager straight away; the
      // null callback means success or failure is not reported here.
      Picasso.with(container.getContext())
          .load(imageUrls.get(position))
          .into(photoView,null);
      container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      return photoView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
