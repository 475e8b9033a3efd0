/*
 * Lists applications, each row showing the applicant's avatar, name, department and position with
 * an agree icon and a reject icon. The flag on each VerifyVO records the choice, 1 for agree and 2
 * for reject. The icon listeners are built with the VO and both icons, and getPassedIds and
 * getRejectedIds collect application ids by that flag.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.VerifyVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VerifyListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Kept by reference: the constructor and setList store the caller's list, so clearList,
     * addList and addVerify change that list too.
     */
    private List<VerifyVO> verifyList;

    private ImageLoader imageLoader;

    Context context;

    public VerifyListAdapter(Context ct, List<VerifyVO> vs) {
        context = ct;
        inflater = LayoutInflater.from(context);
        verifyList = vs;
    }

    @Override
    public int getCount() {
        return verifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return verifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so each row starts
        // from the layout's default icons.
        view = inflater.inflate(R.layout.verifylistviewitem, null);
        //获得现在的对象
        VerifyVO verifyVO = verifyList.get(position);

        //获取显示头像
        CircleImageView img = (CircleImageView) view.findViewById(R.id.verifyphoto);
        // ImageLoader is fetched lazily on the first bound row.
        if (imageLoader == null){
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(verifyVO.getAvatarUrl(),img);

        //显示用户姓名
        TextView name = (TextView) view.findViewById(R.id.verifyname);
        name.setText(verifyVO.getUserName());

        //显示用户部门。
        TextView bm = (TextView) view.findViewById(R.id.verifbm);
        bm.setText(verifyVO.getDept());

        //显示用户职位。
        TextView zw = (TextView) view.findViewById(R.id.verifzhn);
        zw.setText(verifyVO.getPos());

        //获取控件对象
        ImageView verifytycb = (ImageView) view.findViewById(R.id.verifytycb);//同意申请

        ImageView verifyjjcb = (ImageView) view.findViewById(R.id.verifyjjcb);//拒绝申请
        // Flag 1 marks the agree icon and flag 2 the reject icon, with the same drawable. Any
        // other flag leaves both icons as they are in the layout.
        if (1 == verifyVO.getFlag()) {//flag为1表示同意，为2表示拒绝
            verifytycb.setBackgroundResource(R.drawable.creatget);
        } else if (2 == verifyVO.getFlag()) {
            verifyjjcb.setBackgroundResource(R.drawable.creatget);
        }
        // Each listener gets the VO plus its own icon first and the opposite icon second.
        verifytycb.setOnClickListener(new VerifyPassToggleListener(this, verifyVO, verifytycb, verifyjjcb));
        verifyjjcb.setOnClickListener(new VerifyReviewToggleListener(this, verifyVO, verifyjjcb, verifytycb));

        return view;

    }

    /**
     * 清空列表
     */
    public void clearList() {
        // This empties the list without calling notifyDataSetChanged, so the rows on screen stay
        // until the next refresh.
        if (verifyList != null) {
            verifyList.clear();
        }
    }

    public void setList(List<VerifyVO> list) {
        verifyList = list;
        notifyDataSetChanged();
    }

    public void addList(List<VerifyVO> list) {
        verifyList.addAll(list);
        notifyDataSetChanged();
    }

    public void addVerify(VerifyVO verify) {
        verifyList.add(verify);
        notifyDataSetChanged();
    }

    /**
     * 获取当前显示的数据
     */
    public List<VerifyVO> getList() {
        return verifyList;
    }

    /**
     * 获取列表中flag为1的申请id列表
     */
    public List<String> getPassedIds() {
        // Walks the whole list in order. For example, flags 1, 2, 1 give the ids of the first and
        // third entries, and getRejectedIds would give the second one's.
        List<String> ids = new ArrayList<>();
        for (int i=0;i<verifyList.size(); i++){
            if (1 == verifyList.get(i).getFlag()){
                ids.add(verifyList.get(i).getApplicationId());
            }
        }
        return ids;
    }

    /**
     * 获取列表中flag为2的申请id列表
     */
    public List<String> getRejectedIds() {
        List<String> ids = new ArrayList<>();
        for (int i=0; i<verifyList.size(); i++){
            if (2 == verifyList.get(i).getFlag()){
                ids.add(verifyList.get(i).getApplicationId());
            }
        }
        return ids;
    }
}
