package fr.jaltetra.nameit.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.jaltetra.nameit.FirstConnectionLayout
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.dao.ProfilImageDAO
import fr.jaltetra.nameit.models.ProfilImageModel

/**
 * BaseAdapter of profile pictures. Tapping one records its position and passes its imageUid to
 * FirstConnectionLayout.setImage.
 */
class ProfilImageChooserAdapter(
    val context: FirstConnectionLayout,
    private val layoutId: Int,
    private val listImages: List<ProfilImageModel>
): BaseAdapter() {

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)  {
        val imageView = view.findViewById<ImageView>(R.id.image_item)
    }

    /**
     * Index into listImages of the last tapped image.
     */
    private var selected_position = -1 // no selection by default

    override fun getCount(): Int {
        return listImages.size
    }

    override fun getItem(position: Int): Any {
        return listImages[position]
    }

    /**
     * Positions double as item ids.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // A convertView that the grid hands on from another position gets this position's image and
        // click listener too.
        val view: View = convertView ?: LayoutInflater.from(parent?.context).inflate(layoutId, parent, false)
        val holder = ViewHolder(view)

        val imageUid = listImages[position].imageUid

        ProfilImageDAO().getImageUri(imageUid).addOnSuccessListener {
            Glide.with(context)
                .load(it)
                .into(holder.imageView)
        }

        holder.itemView.findViewById<CardView>(R.id.person_picture_profil).setOnClickListener {
            // the holder is not attached to a RecyclerView, so its adapter position is always NO_POSITION
            selected_position = position
            // Asks the parent view to request its item views again.
            notifyDataSetChanged()

            // The grid resets its items' selected state when it lays them out again: its single
            // choice (set by FirstConnectionLayout) marks the tapped one as activated instead.
            (parent as GridView).setItemChecked(selected_position, true)
            context.setImage(listImages[position].imageUid)
        }

        return view
    }

}
