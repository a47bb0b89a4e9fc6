/*
 * Checks the watchlist repository's storage rules directly and the agent's subscription rules
 * through its asynchronous requests. The repository and the agent both come from the IoC
 * container, with the stub server running around each test. Agent requests are queued first, and
 * one settle() then runs their asset fetches and delivers the answers in the order they were
 * queued.
 */
package com.torlator.awe.db.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.torlator.awe.db.watchlist.repo.WatchlistRepository;
import com.torlator.awe.ioc.IocContainerManager;
import com.welrevel.watcher.AppDriver;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watchlist's storage rules (provider and repository) and the agent's subscription rules. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistRulesTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    private static WatchlistRepository repository() {
        return IocContainerManager.getInstance().getIocContainer().get(WatchlistRepository.class);
    }

    @Test
    public void rowsStayUniquePerContainerAndVideo() {
        WatchlistRepository repository = repository();
        repository.addSubscriptionContainerMeta("show-a", false);
        // A second add for the same container replaces the row instead of adding one, so the last
        // autoUpdate flag wins.
        repository.addSubscriptionContainerMeta("show-a", true);
        List<SubscriptionContainerMeta> containers = repository.findAllSubscriptionContainerMetas();
        assertEquals(1, containers.size());
        assertTrue(containers.get(0).shouldAutoUpdate());

        repository.addSubscriptionVideoMeta("video-1", "show-a", false);
        repository.addSubscriptionVideoMeta("video-1", "show-a", true);
        // The repeated video add with true keeps one row, now counted among the deleted rows
        // rather than the added ones.
        assertTrue(repository.findAllAddedSubscriptionVideoMetasByContainerId("show-a").isEmpty());
        assertEquals(1, repository.findAllDeletedSubscriptionVideoMetasByContainerId("show-a").size());

        repository.addVideoProgressMeta("video-1", 1000, 5000);
        repository.addVideoProgressMeta("video-1", 3000, 5000);
        List<VideoProgressMeta> progress = repository.findAllAssetProgressMetas();
        assertEquals(1, progress.size());
        // Progress keeps one row for each video, and the later watched time replaces the earlier
        // one.
        assertEquals(3000, progress.get(0).getWatchedTimeMs());
    }

    @Test
    public void removalTakesOnlyTheNamedRows() {
        WatchlistRepository repository = repository();
        // Each show gets a container row, one video row and one progress row, so each removal
        // below can be checked against rows it must leave alone.
        for (String show : new String[] {"show-a", "show-b", "show-c"}) {
            repository.addSubscriptionContainerMeta(show, false);
            repository.addSubscriptionVideoMeta(show + "-video", show, false);
            repository.addVideoProgressMeta(show + "-video", 1000, 5000);
        }
        repository.removeSubscriptionContainerMetasById(new String[] {"show-a", "show-c"});
        // Only show-a's video rows go; show-c's video row survives even though its container row
        // was removed.
        repository.removeAllSubscriptionVideoMetaByContainerIds(new String[] {"show-a"});
        repository.removeVideosProgress(new String[] {"show-b-video", "show-c-video"});

        assertEquals(1, repository.findAllSubscriptionContainerMetas().size());
        assertEquals("show-b", repository.findAllSubscriptionContainerMetas().get(0).getContainerId());
        assertTrue(repository.findAllAddedSubscriptionVideoMetasByContainerId("show-a").isEmpty());
        assertEquals(1, repository.findAllAddedSubscriptionVideoMetasByContainerId("show-c").size());
        // Progress is removed by video id, so only show-a's video keeps its progress.
        assertEquals("show-a-video", repository.findAllAssetProgressMetas().get(0).getVideoId());
    }

    @Test
    public void singleVideosAndSeasonPassesDecideWhatIsQueued() {
        AppDriver driver = new AppDriver();
        // Without the launch, the agent would have no asset server to fetch the show's videos
        // from.
        driver.launch(AppDriver.launchIntent(null)); // the feed config names the asset server
        WatchlistAgent agent = IocContainerManager.getInstance().getIocContainer().get(WatchlistAgent.class);

        // Requests run in order; settle() lets their asset fetches and answers through.
        change(l -> agent.subscribeVideo("vid-backyard-s3e1", "show-backyard", l));
        // Queued after the subscribe, so it sees the video added; the check for the other episode
        // shows that a single-video subscribe queues only that one video.
        AtomicReference<Boolean> added = ask(l -> agent.checkIfVideoSubscribed("vid-backyard-s3e1", l));
        AtomicReference<Boolean> otherEpisode = ask(l -> agent.checkIfVideoSubscribed("vid-backyard-s2e4", l));
        change(l -> agent.unsubscribeVideo("vid-backyard-s3e1", "show-backyard", l));
        driver.settle();
        assertTrue(added.get());
        assertFalse(otherEpisode.get());
        // Removing its only queued video took the show off the watchlist.
        AtomicReference<Integer> shows = ask(agent::getCountSubscribedContainers);
        driver.settle();
        // The count is 0 and not 1, so unsubscribing a show's last queued video also drops the
        // show.
        assertEquals(0, (int) shows.get());

        // A season pass queues the show's episodes but not its clips; a removed episode stays removed.
        change(l -> agent.subscribeContainer("show-backyard", l));
        AtomicReference<Boolean> episode = ask(l -> agent.checkIfVideoSubscribed("vid-backyard-s2e4", l));
        // The clip belongs to the same show but is not queued, because a season pass takes only
        // the show's episodes.
        AtomicReference<Boolean> clip = ask(l -> agent.checkIfVideoSubscribed("clip-backyard-firepit", l));
        change(l -> agent.unsubscribeVideo("vid-backyard-s2e4", "show-backyard", l));
        // Queued after the unsubscribe, so it sees the episode removed even though the season pass
        // is still active.
        AtomicReference<Boolean> removed = ask(l -> agent.checkIfVideoSubscribed("vid-backyard-s2e4", l));
        driver.settle();
        assertTrue(episode.get());
        assertFalse(clip.get());
        assertFalse(removed.get());
        shows = ask(agent::getCountSubscribedContainers);
        driver.settle();
        // Removing one episode from a season pass leaves the show subscribed.
        assertEquals(1, (int) shows.get());
    }

    private static void change(Consumer<WatchlistAgent.WatchlistRequestListener<Boolean>> request) {
        // Used for requests whose Boolean answer the test does not need; an error still fails the
        // test.
        ask(request);
    }

    /** Sends an agent request; its answer lands in the returned reference (an error fails the test). */
    private static <T> AtomicReference<T> ask(Consumer<WatchlistAgent.WatchlistRequestListener<T>> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(new WatchlistAgent.WatchlistRequestListener<T>() {
            @Override
            public void onComplete(Optional<T> data) {
                // An absent answer is stored as null, so reading a count that never arrived fails
                // on unboxing.
                result.set(data.orNull());
            }

            @Override
            public void onError(Exception e) {
                // Throwing from the listener makes any error answer fail the test instead of
                // leaving the reference null.
                throw new AssertionError(e);
            }
        });
        return result;
    }
}
