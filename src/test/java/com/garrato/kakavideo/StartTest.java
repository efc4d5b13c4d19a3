/*
 * Follows the app from launch. LauncherActivity picks GuideActivity or MainActivity from the
 * "first_video_time" preference, and MainActivity loads the signed-in user with the NativeUser
 * token; the request pipeline in BaseViewModel and RetrofitManager is checked on its own.
 * NativeUser is a singleton shared across tests, so tearDown clears its token and user.
 * Screens.next turns each started intent into a set-up activity, so the chain can be followed
 * screen by screen.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bumptech.glide.Glide;
import com.common.util.PreferenceUtils;
import com.garrato.kakavideo.activity.GuideActivity;
import com.garrato.kakavideo.activity.LauncherActivity;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.bean.AllCateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.UserApi;
import app.base.network.RetrofitManager;
import app.base.viewmodel.BaseViewModel;
import app.media.ObjectStore;
import okhttp3.Interceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    @After
    public void tearDown() {
        // Without this reset, a token set by one test would sign in the next test's MainActivity.
        NativeUser.getInstance().token = null;
        NativeUser.getInstance().setUser(null);
    }

    @Test
    public void firstStartShowsTheGuideOnceThenTheMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The splash moves on by itself after a wait, so next polls for up to 3 s of looper time.
        Activity guide = Screens.next(splash, 3000);
        assertEquals(GuideActivity.class, guide.getClass());
        // The preference is written as soon as the guide is chosen, so a second launch would skip
        // the guide.
        assertTrue(!PreferenceUtils.getBoolean(app, "first_video_time", true));

        guide.findViewById(R.id.start).performClick();
        // The start button opens MainActivity directly; 500 ms is enough because no request is
        // awaited.
        assertEquals(MainActivity.class, Screens.next(guide, 500).getClass());
    }

    @Test
    public void laterStartPrefetchesCategoriesAndShowsTheMainScreen() throws Exception {
        // Marks the guide as seen, so the launcher goes straight to the main screen.
        PreferenceUtils.putBoolean(app, "first_video_time", false);
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class, Screens.next(splash, 4000).getClass());

        // The category prefetch stores its data through ObjectStore in a file in filesDir named
        // after the bean; the file appearing shows the fetch finished.
        assertTrue(Screens.runUntil(() -> new File(app.getFilesDir(), "AllCateData.DataBean").exists(), 2000));
        AllCateData.DataBean categories = ObjectStore.readFromFile("AllCateData.DataBean", AllCateData.DataBean.class);
        // "Birthday" must be the first category the BackendServer returns.
        assertEquals("Birthday", categories.getCat_list().get(0).getName());
    }

    @Test
    public void mainScreenReadsTheSignedInUserWithItsToken() throws Exception {
        NativeUser.getInstance().token = "token-ben";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, main.binding.navigationView.getMenu().size());

        // The test expects uid 2002 and VIP for "token-ben", so the server must map that token to
        // that user; polling shows the token went out with the request.
        assertTrue(Screens.runUntil(() -> NativeUser.getInstance().getUser().getUid() == 2002, 3000));
        assertTrue(NativeUser.getInstance().isVip());
    }

    /** Records what the request pipeline reports. */
    public static class RecordingViewModel extends BaseViewModel {
        final List<String> errors = new ArrayList<>();

        public RecordingViewModel(Application application) {
            super(application);
        }

        @Override
        public void logError(int id, Object result, String msg) {
            // result is concatenated, so a null result shows up as the text "null".
            errors.add(id + " " + result + " " + msg);
        }
    }

    @Test
    public void imagesLoadWithTheAppsGlideModuleCaches() {
        // MyGlideModule, registered by Glide's annotation processor: an eighth of the memory for each cache
        assertEquals((int) Runtime.getRuntime().maxMemory() / 8, Glide.get(app).getBitmapPool().getMaxSize());
    }

    @Test
    public void theClientCarriesTheConfiguredInterceptors() {
        RetrofitManager manager = RetrofitManager.getInstance();
        Interceptor network = chain -> chain.proceed(chain.request());
        // The current base URL and application interceptor are passed back unchanged, so only the
        // network interceptor differs; the check looks for that exact instance in the rebuilt
        // client.
        manager.configure(manager.baseUrl, network, manager.appInterceptor);
        assertTrue(manager.okHttpClient.networkInterceptors().contains(network));
    }

    @Test
    public void requestErrorsReachLogErrorWithTheServersCodeOrTheFailure() throws Exception {
        RecordingViewModel viewModel = new RecordingViewModel(app);
        // The id 7 goes along with the request and comes back as the first field of the logged
        // error.
        viewModel.execute(viewModel.createService(UserApi.class).fetchUserInfo(), 7);
        assertTrue(Screens.runUntil(() -> !viewModel.errors.isEmpty(), 3000));
        // Without a token the server answers 401 with a message, and the pipeline passes both code
        // and message to logError.
        assertEquals("7 401 not signed in", viewModel.errors.get(0));

        // Nothing listens on loopback port 9 here, so the connection is refused and the failure
        // path runs with no server result.
        viewModel.retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        viewModel.execute(viewModel.createService(UserApi.class).fetchUserInfo(), 8);
        assertTrue(Screens.runUntil(() -> viewModel.errors.size() == 2, 3000));
        // A connection failure carries no server code, so result is null and msg is the pipeline's
        // own connection-failure text.
        assertEquals("8 null 连接失败", viewModel.errors.get(1));
    }
}
