/*
 * Serves app settings from Firebase Remote Config, with defaults bundled as a raw JSON resource,
 * and turns JSON-valued keys into app entities through Gson. The Firebase instance is set up
 * lazily on first access. fetchRemoteConfig fetches and activates remote values, and the fetched
 * flag it sets also backs isPhotoUploadAllowed. Translations are parsed once and reused by
 * translate and getMenuItems. Some getters catch mapping failures and return built-in fallbacks,
 * while others let parse errors reach the caller.
 */
package app.remoteconfig.impl

import android.content.Context
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Lang
import app.sybelio.android.entity.MenuItem
import app.sybelio.android.entity.NonCheckedinReply
import app.sybelio.android.entity.PhotoSettings
import app.sybelio.android.entity.SettingForm
import app.sybelio.android.entity.SettingFormType
import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.entity.StickerType
import app.sybelio.android.entity.Target
import app.sybelio.android.entity.User
import app.sybelio.android.model.remote_config.entity.Config
import app.sybelio.android.model.remote_config.entity.ConfigActivityTypes
import app.sybelio.android.model.remote_config.entity.ConfigCountry
import app.sybelio.android.model.remote_config.entity.ConfigForceNonSnapchatInviteSettings
import app.sybelio.android.model.remote_config.entity.ConfigForceSnapchatInviteSettings
import app.sybelio.android.model.remote_config.entity.ConfigNonCheckedinReplies
import app.sybelio.android.model.remote_config.entity.ConfigPhotoSettings
import app.sybelio.android.model.remote_config.entity.ConfigSettingForm
import app.dopamine.android.R
import app.settings.mapper.ForceInviteNonSnapchatMapper.toNonSnapchatInviteSettings
import app.settings.mapper.ForceInviteSnapchatMapper.toSnapchatInviteSettings
import app.settings.mapper.LangMapper.toLang
import app.settings.mapper.NullableLangMapper.toNullableLang
import kotlinx.coroutines.tasks.await
import app.util.UserStatusText
import app.util.common.replaceTokens
import app.util.common.getCompatColor
import app.util.common.getDimenPx
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale
import kotlin.reflect.full.memberProperties

class RemoteConfigImpl(private val context: Context) : AppSettings {

	/**
	 * Built on first use and shared by every parser in this class.
	 */
	private val gson by lazy { GsonInitializer() }

	/**
	 * Starts false and becomes true only after a fetchAndActivate completes. Nothing here sets it
	 * back to false, so later fetch calls are skipped.
	 */
	private var fetched: Boolean = false

	private val firebaseRemoteConfig by lazy {
		// The fetch timeout is 30 seconds. The bundled JSON is parsed into Config, and each
		// property name becomes a Remote Config key mapped to its value. A null property makes the
		// !! throw, so the lazy init fails and every getter that touches it fails too.
		val configSettings = FirebaseRemoteConfigSettings.Builder()
			.setFetchTimeoutInSeconds(30)
			.build()

		// Bundled defaults, flattened into a map of property name to value
		val defaultConfigs = context.resources.openRawResource(R.raw.remote_configs_default)
			.bufferedReader()
			.use { it.readText() }
			.let { gson.fromJson(it, Config::class.java) }
			.let { dataObj ->
				Config::class.memberProperties
					.associate { it.name to it.get(dataObj)!! }
			}
		// Settings and defaults are applied to the shared default Firebase instance before the
		// lazy value is returned to any getter.
		FirebaseRemoteConfig.getInstance().apply {
			setConfigSettingsAsync(configSettings)
			// Until a fetch activates remote values, every getter below reads these bundled
			// defaults.
			setDefaultsAsync(defaultConfigs)
		}
	}
	/**
	 * Because lazy caches the result, whatever the "translations" key holds at first access is
	 * kept for the life of this object, even if a later fetch changes it. If parsing throws, the
	 * exception reaches the caller and the next access tries again.
	 */
	private val translations by lazy {
		val json = firebaseRemoteConfig.getString("translations")
		val obj = JSONObject(json)
		obj.getJSONObject("translations")
	}

	/**
	 * A failure is recorded to Crashlytics and logged, not rethrown. Because fetched stays false,
	 * the next call tries again.
	 */
	override suspend fun fetchRemoteConfig() {
		if (fetched) return
		try {
			firebaseRemoteConfig.fetchAndActivate().await()
			fetched = true
		} catch (e: Exception) {
			FirebaseCrashlytics.getInstance().recordException(e)
			Timber.d(e.stackTraceToString())
		}
	}

	override fun getNonSnapchatInviteSettings(): ForceInviteSettings.NonSnapchat {
		// The Snapchat flag decides which of the two remote keys holds the non-Snapchat settings.
		val key = if (isSnapchatEnabled()) "forceNonSnapchatSetting2" else "forceNonSnapchatSetting"
		val settings = gson.fromJson(
			firebaseRemoteConfig.getString(key),
			ConfigForceNonSnapchatInviteSettings::class.java
		)
		// Only the mapping step is guarded. Its failure yields WhatsApp with an empty campaign and
		// null texts, but a parse error in the call above is not caught here.
		return try {
			settings.toNonSnapchatInviteSettings()
		} catch (e: Exception) {
			ForceInviteSettings.NonSnapchat(
				target = Target.WhatsApp,
				campaign = "",
				shareText = null,
				ogTitle = null,
				ogDescription = null,
				ogImage = null,
				alertTitle = null,
				alertMessage = null,
				alertCTA = null,
				alertCancel = null,
				branchTitle = null,
				branchDesc = null,
				branchCta = null,
				htmlTitle = null,
			)
		}
	}

	/**
	 * Looks up key in the translations object, picks the text for locale and fills tokens from
	 * args. Any failure, such as a missing key, returns the key itself: a missing entry for
	 * "tab_map" yields "tab_map".
	 */
	override fun translate(key: String, locale: String, vararg args: Pair<String, Any?>): String {
		return try {
			val json = translations.getJSONObject(key).toString()
			val lang = gson.fromJson(json, Lang::class.java)
			lang.getLocalizedText(locale).replaceTokens(*args)
		} catch (e: Exception) {
			key
		}
	}

	/**
	 * Each reply's displayName is copied field by field into a Lang. A missing or malformed value
	 * is not caught here.
	 */
	override fun getNonCheckedinReplies(): List<NonCheckedinReply> {
		val json = firebaseRemoteConfig.getString("nonCheckedinDefaultReplies")
		val configNonCheckedinReplies = gson.fromJson(json, ConfigNonCheckedinReplies::class.java)
		return configNonCheckedinReplies.data.map {
			val displayName = it.displayName
			NonCheckedinReply(
				displayName = Lang(
					en = displayName.en,
					de = displayName.de,
					es = displayName.es,
					it = displayName.it,
					nl = displayName.nl,
					fr = displayName.fr,
					pt = displayName.pt,
					no = displayName.no,
					fi = displayName.fi,
					se = displayName.se,
					pl = displayName.pl,
				)
			)
		}
	}

	override val suggestionLimit: Long get() = firebaseRemoteConfig.getLong("maxFriendSuggestions")

	override fun checkInWindowMinutes(): Long = firebaseRemoteConfig.getLong("checkinPushThresholdMinutes")

	override fun forceInviteIntervalDays(): Long = firebaseRemoteConfig.getLong("forceSnapchatInviteThresholdInDays")

	override fun isSnapchatEnabled(): Boolean = firebaseRemoteConfig.getBoolean("showShareSnapchatForce2")

	override fun isForceInviteEnabled(): Boolean = firebaseRemoteConfig.getBoolean("newPushMethodEnabled")

	override fun getActivityTypes(): List<ActivityType> {
		return gson.fromJson(
			firebaseRemoteConfig.getString("activities"),
			ConfigActivityTypes::class.java
		).activities
			.also {
				// Positions come from list order rather than from the config. The third activity
				// gets position 2. This mutates the parsed config objects before mapping.
				it.forEachIndexed { index, activityType ->
					activityType.position = index.toLong()
				}
			}.map {
				// The image URL is a fixed base followed by imageName and ".png". The name is
				// localized to the device's default language. A missing sendPush counts as true.
				ActivityType(
					id = it.id,
					position = it.position,
					displayName = it.displayName.toLang(),
					verb = it.verb.toLang(),
					pushText = it.pushText.toLang(),
					defaultReplyCheersPush = it.defaultReplyCheersPush.toNullableLang(),
					defaultReplyStayPush = it.defaultReplyStayPush.toNullableLang(),
					defaultReplyCheersButton = it.defaultReplyCheersButton.toNullableLang(),
					defaultReplyStayButton = it.defaultReplyStayButton.toNullableLang(),
					customActivityOmitsVerb = it.customActivityOmitsVerb,
					analyticName = it.analyticName,
					imageName = it.imageName,
					imageUrl = "https://cdn.example/img/" + it.imageName + ".png",
					name = it.displayName.toLang().getLocalizedText(Locale.getDefault().language),
					sendPush = it.sendPush ?: true,
				)
			}
	}

	override val minFriendCount: Long get() {
		return firebaseRemoteConfig.getLong("disableSuggestedFriendsWhenSentFriendRequestCountIsAbove")
	}

	override fun getPhotoSettings(): PhotoSettings {
		// Both parsing and mapping are guarded. Any failure returns 1080 by 1040 at quality 50.
		return try {
			val config = gson.fromJson(
				firebaseRemoteConfig.getString("photoSettings"),
				ConfigPhotoSettings::class.java
			)

			// The compression fraction becomes a 0–100 quality, truncated by toInt. For example,
			// 0.75 gives 75.
			PhotoSettings(
				width = config.width,
				height = config.height,
				quality = (100 * config.jpegCompression).toInt(),
			)
		} catch (e: Exception) {
			PhotoSettings(
				width = 1080,
				height = 1040,
				quality = 50,
			)
		}
	}

	override fun getPhotoLifetimeSeconds(): Long = firebaseRemoteConfig.getLong("photoLifetimeSeconds")

	override fun getSnapchatInviteSettings(
		moment: ShareableMoment,
		user: User
	): ForceInviteSettings.Snapchat {
		// Each shareable moment names its own Remote Config key.
		val json = firebaseRemoteConfig.getString(moment.moment)
		val config = gson.fromJson(json, ConfigForceSnapchatInviteSettings::class.java)
		// The "[avatar]" token is filled with the user's high-resolution avatar. The "[activity]"
		// token is filled with the activity image name, or "food/beer-mug" when there is no
		// activity. Missing colours default to a black background and white message, arrow and
		// CTA.
		return try {
				config.copy(
					avatarImageName = config.avatarImageName.replaceTokens("[avatar]" to user.highResAvatar),
					activityImageName = config.activityImageName.replaceTokens("[activity]" to (user.activityType?.imageName ?: "food/beer-mug")),
					backgroundColor = config.backgroundColor ?: "#000000",
					messageColor = config.messageColor ?: "#FFFFFF",
					arrowColor = config.arrowColor ?: "#FFFFFF",
					ctaColor = config.ctaColor ?: "#FFFFFF",
				).toSnapchatInviteSettings()
		} catch (e: Exception) {
			// Built-in fallback when the remote settings are missing or malformed
			ForceInviteSettings.Snapchat(
				StickerType.Dynamic,
				"branch_io_open_snapchat_push_message",
				Lang(
					en = UserStatusText.buildActivityText(
						user = user,
						lang = Locale.getDefault().language,
						activityType = user.activityType ?: getActivityTypes().first { it.id == 2L }
					), de = null, es = null, it = null, nl = null, fr = null, pt = null, no = null, fi = null, se = null, pl = null
				),
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				Lang(en = "Swipe up to install", de = null, es = null, it = null, nl = null, fr = null, pt = null, no = null, fi = null, se = null, pl = null),
				user.activityType?.imageName ?: "food/beer-mug",
				user.activityType?.imageUrl,
				"[avatar]".replaceTokens("[avatar]" to user.avatarUrl),
				"#000000",
				"#FFFFFF",
				"#FFFFFF",
				"#FFFFFF",
			)
		}
	}

	override fun getTermsUrl(): String = firebaseRemoteConfig.getString("termsUrl")

	override fun getPrivacyUrl(): String = firebaseRemoteConfig.getString("privacyUrl")

	/**
	 * Reads a bundled raw resource, not Remote Config. CountryListType supplies the generic list
	 * type that Gson needs.
	 */
	override suspend fun loadCountries(): List<Country> {
		val json = context.resources.openRawResource(R.raw.country_dial_info)
			.bufferedReader()
			.use { it.readText() }

		return gson.fromJson<List<ConfigCountry>>(json, CountryListType().type)
			.map {
				Country(
					name = it.name,
					flagIcon = it.androidFlagIcon,
					code = it.code,
					dialCode = it.dialCode,
				)
			}
	}

	/**
	 * Returns true only after a successful fetch in this instance. After a failed or skipped fetch
	 * it returns false.
	 */
	override fun isPhotoUploadAllowed(): Boolean = fetched

	override fun getVersionCode(): Long = firebaseRemoteConfig.getLong("drinkSessionSeconds")

	override fun isPremiumUser(): Boolean = firebaseRemoteConfig.getBoolean("searchVisible")

	override fun getSettingForms(): List<SettingForm> {
		val json = firebaseRemoteConfig.getString("settingForm")
		// Each form's type string is matched against the known form types. An unmatched string is
		// kept as Unknown with its value, not dropped.
		return gson.fromJson(json, Array<ConfigSettingForm>::class.java)
			.map {
				SettingForm(
					type = when (val type = it.type) {
						SettingFormType.ReportBug.type -> SettingFormType.ReportBug
						SettingFormType.Privacy.type -> SettingFormType.Privacy
						SettingFormType.Terms.type -> SettingFormType.Terms
						else -> SettingFormType.Unknown(type)
					},
					buttonText = Lang(
						en = it.buttonText.en,
						de = it.buttonText.de,
						es = it.buttonText.es,
						it = it.buttonText.it,
						nl = it.buttonText.nl,
						fr = it.buttonText.fr,
						pt = it.buttonText.pt,
						no = it.buttonText.no,
						fi = it.buttonText.fi,
						se = it.buttonText.se,
						pl = it.buttonText.pl,
					),
					url = it.url,
				)
			}
	}

	override fun getLanguageCode(): String = Locale.getDefault().language

	override val posterUrl: String get() = firebaseRemoteConfig.getString("teaserImageUrl")

	override fun getMenuItems(): List<MenuItem> {
		val json = firebaseRemoteConfig.getString("tabBarItems")
		// The remote array lists tab types in display order, and each index becomes a position.
		// Input ["map","home"] gives Map at 0 and Home at 1. Any unrecognized type throws, so the
		// whole list fails. Because positions equal the indices, sorting keeps the array order.
		return gson.fromJson(json, Array<String>::class.java)
			.mapIndexed { index, type ->
				when (type) {
					"home" -> MenuItem.Home(
						position = index,
						title = translate("tab_friend_checkins"),
						iconPadding = context.getDimenPx(R.dimen.menu_item_drawable_padding),
						iconResourceId = R.drawable.ic_menu_map,
						highlightColor = context.getCompatColor(R.color.colorHighlightHome),
					)
					"map" -> MenuItem.Map(
						position = index,
						title = translate("tab_map"),
						iconPadding = context.getDimenPx(R.dimen.menu_item_drawable_padding),
						iconResourceId = R.drawable.ic_menu_home,
						highlightColor = context.getCompatColor(R.color.colorHighlightMap),
					)
					"me" -> MenuItem.Statistic(
						position = index,
						title = translate("tab_stats"),
						iconPadding = context.getDimenPx(R.dimen.menu_item_drawable_padding),
						iconResourceId = R.drawable.ic_menu_statistics,
						highlightColor = context.getCompatColor(R.color.colorHighlightStatistics),
					)
					"chat" -> MenuItem.Chat(
						position = index,
						title = translate("tab_chat"),
						iconPadding = context.getDimenPx(R.dimen.menu_item_drawable_padding),
						iconResourceId = R.drawable.ic_menu_chat,
						highlightColor = context.getCompatColor(R.color.colorHighlightChat),
					)
					"checkin" -> MenuItem.AddDrink(
						position = index,
						title = translate("tab_checkin"),
						iconPadding = context.getDimenPx(R.dimen.menu_item_drawable_padding),
						iconResourceId = R.drawable.ic_menu_check_in,
						highlightColor = context.getCompatColor(R.color.colorHighlightCheckIn),
					)
					else -> throw IllegalArgumentException("Unknown type: $type")
				}
			}
			.sortedWith(MenuItemPositionComparator())
	}
}
