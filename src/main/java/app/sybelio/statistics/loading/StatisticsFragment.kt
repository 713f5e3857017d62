/*
 * Runs the Me tab. History rows from StatisticsViewModel fill a linear list that loads more at the
 * bottom of the scroll view. Statistics from the shared MainViewModel fill a four-column grid, and
 * the segment control picks all-time or today. launchCamera and onActivityResult change the
 * avatar: pick or capture a photo, crop it in CropActivity, then call updateAvatar.
 */
package app.sybelio.statistics.loading

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.multitype.MultiTypeAdapter
import app.sybelio.android.binding.SegmentedScrollBinding
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.util.IntentArgsBuilder.buildArgsIntent
import app.util.common.createPhotoFile
import coil.load
import coil.transform.CircleCropTransformation
import java.io.File
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Me tab: my avatar, my check-in counts per activity (all time or today) and my drink history.
 * History rows post on the main view model's bus, where their delete is handled.
 */
class StatisticsFragment : BaseBindingFragment<SegmentedScrollBinding>() {

    /**
     * Shared with the host activity, so the statistics, current user and localCache are the same
     * ones other tabs use.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: StatisticsViewModel by viewModel()

    private val historyAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(mainViewModel.localCache), null) }
    private val statisticsAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(mainViewModel.localCache), null) }
    /**
     * A single lazy instance for the fragment's life, so the observer unregistered in
     * onDestroyView is the one registered in onViewCreated.
     */
    private val scrollOnInsert by lazy { ScrollOnInsertObserver(this) }
    /**
     * The camera output file is kept between launchCamera and onActivityResult, and is used when
     * the result carries no data URI.
     */
    private var photoFile: File? = null

    override fun inflateBinding(layoutInflater: LayoutInflater) = SegmentedScrollBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.listOne.layoutManager = LinearLayoutManager(requireContext())
        binding.listOne.adapter = historyAdapter
        historyAdapter.registerAdapterDataObserver(scrollOnInsert)
        binding.listTwo.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.listTwo.adapter = statisticsAdapter
        binding.icon.setOnClickListener { ReloadAction(this)() }
        // Switching segments only re-renders from values already held; nothing is reloaded.
        binding.group.setOnPositionChangedListener { showStatistics() }
        // canScrollVertically(1) is false at the bottom, so loadMore is called on every scroll
        // event while the bottom is reached.
        binding.scroll.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
            if (!binding.scroll.canScrollVertically(1)) viewModel.loadMore()
        }
        lifecycle.addObserver(viewModel)

        viewModel.items.observe(viewLifecycleOwner, LiveDataObserver { historyAdapter.setItems(it, false) })
        viewModel.generalError.observe(viewLifecycleOwner, LiveDataObserver(mainViewModel::onError))
        viewModel.networkError.observe(viewLifecycleOwner, LiveDataObserver(mainViewModel::onError))
        // Both statistics observers call showStatistics, which shows whichever set the segment
        // selects. An update to the hidden set just re-sets the visible one.
        mainViewModel.allTimeStatistics.observe(viewLifecycleOwner, LiveDataObserver { showStatistics() })
        mainViewModel.todayStatistics.observe(viewLifecycleOwner, LiveDataObserver { showStatistics() })
        mainViewModel.currentUser.observe(viewLifecycleOwner, LiveDataObserver { user ->
            binding.text.text = user?.displayName
            binding.icon.load(user?.avatar) { transformations(CircleCropTransformation()) }
        })
        LoadInfoCoroutine(viewModel)(viewModel)
    }

    override fun onDestroyView() {
        historyAdapter.unregisterAdapterDataObserver(scrollOnInsert)
        super.onDestroyView()
    }

    private fun showStatistics() {
        // Position 0 selects all-time statistics, and any other position selects today's.
        val statistics = if (binding.group.position == 0) mainViewModel.allTimeStatistics else mainViewModel.todayStatistics
        // A LiveData that has no value yet shows an empty grid.
        statisticsAdapter.setItems(statistics.value.orEmpty(), false)
    }

    /** Offers the gallery and the camera; the picked or taken photo is cropped in CropActivity, then uploaded. */
    fun launchCamera() {
        val file = createPhotoFile(requireContext()).also { photoFile = it }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        val photoUri = FileProvider.getUriForFile(requireContext(), "app.dopamine.android.fileprovider", file)
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        val gallery = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The gallery pick is the chooser's main intent, and the camera is added as an extra
        // initial choice.
        startActivityForResult(Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera)), PICK_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == PICK_PICTURE) {
            // A gallery pick returns its URI in data. A camera capture with EXTRA_OUTPUT usually
            // returns none, so the file from launchCamera is used. With neither, nothing happens.
            val source = data?.data ?: photoFile?.let(Uri::fromFile) ?: return
            val output = Uri.fromFile(createPhotoFile(requireContext()))
            startActivityForResult(buildArgsIntent(source, output).setClass(requireContext(), CropActivity::class.java), CROP_PICTURE)
        } else if (requestCode == CROP_PICTURE) {
            // The cropped image URI comes back in data and may be null; it goes to updateAvatar
            // unchanged, with the current user.
            viewModel.updateAvatar(data?.data, AvatarSource.Custom, mainViewModel.currentUser.value)
        }
    }

    private companion object {
        const val PICK_PICTURE = 1
        const val CROP_PICTURE = 2
    }
}
