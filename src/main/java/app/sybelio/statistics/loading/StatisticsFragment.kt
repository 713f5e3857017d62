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
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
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

    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: StatisticsViewModel by viewModel()

    private val historyAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(mainViewModel.localCache), null) }
    private val statisticsAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(mainViewModel.localCache), null) }
    private val scrollOnInsert by lazy { ScrollOnInsertObserver(this) }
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
        binding.group.setOnPositionChangedListener { showStatistics() }
        binding.scroll.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
            if (!binding.scroll.canScrollVertically(1)) viewModel.loadMore()
        }
        lifecycle.addObserver(viewModel)

        viewModel.items.observe(viewLifecycleOwner, LiveDataObserver { historyAdapter.setItems(it, false) })
        viewModel.generalError.observe(viewLifecycleOwner, LiveDataObserver(mainViewModel::onError))
        viewModel.networkError.observe(viewLifecycleOwner, LiveDataObserver(mainViewModel::onError))
        mainViewModel.allTimeStatistics.observe(viewLifecycleOwner, LiveDataObserver { showStatistics() })
        mainViewModel.todayStatistics.observe(viewLifecycleOwner, LiveDataObserver { showStatistics() })
        mainViewModel.currentUser.observe(viewLifecycleOwner, LiveDataObserver { user ->
            binding.text.text = user?.displayName
            binding.icon.load(user?.avatar) { transformations(CircleCropTransformation()) }
        })
        LoadInfoCoroutine(viewModel)(viewModel)
    }

    private fun showStatistics() {
        val statistics = if (binding.group.position == 0) mainViewModel.allTimeStatistics else mainViewModel.todayStatistics
        statisticsAdapter.setItems(statistics.value.orEmpty(), false)
    }

    fun launchCamera() {
        val file = File.createTempFile("avatar", ".jpg", requireContext().getExternalFilesDir("Pictures")).also { photoFile = it }
        val photoUri = FileProvider.getUriForFile(requireContext(), "app.dopamine.android.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        if (intent.resolveActivity(requireContext().packageManager) != null) startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) viewModel.updateAvatar(photoFile?.let(Uri::fromFile), AvatarSource.Custom, mainViewModel.currentUser.value)
    }
}
